/*
 * Retrofit endpoints for highway facilities: the road list, bridges, tunnels and battalions as
 * lists; the detail of one service area or toll station by id; and keyword searches over service
 * areas and toll stations. Each call returns a cold RxJava Observable of BaseResponse, so no
 * request is sent until something subscribes to it.
 */
package com.ralvelio.trafficmanager.data.api;

import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.FeeDetail;
import com.ralvelio.trafficmanager.data.entity.FeeStation;
import com.ralvelio.trafficmanager.data.entity.Road;
import com.ralvelio.trafficmanager.data.entity.ServiceArea;
import com.ralvelio.trafficmanager.data.entity.ServiceDetail;
import com.ralvelio.trafficmanager.data.entity.facility.CommonInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FacilityApi {

    @GET("facility/roads")
    Observable<BaseResponse<List<Road>>> getRoad();

    /**
     * id is the id of a ServiceAreaListBean from a Road in getRoad's list.
     */
    @GET("facility/serviceArea")
    Observable<BaseResponse<ServiceDetail>> getServiceDetail(@Query("id") int id);

    /**
     * id is the id of a TollStationListBean from a Road in getRoad's list.
     */
    @GET("facility/tollStation")
    Observable<BaseResponse<FeeDetail>> getFeeDetail(@Query("id") int id);

    @GET("facility/bridges")
    Observable<BaseResponse<List<CommonInfo>>> getBridge();

    @GET("facility/tunnels")
    Observable<BaseResponse<List<CommonInfo>>> getTunnel();

    @GET("facility/battalions")
    Observable<BaseResponse<List<CommonInfo>>> getBattalion();

    @GET("facility/netPlan")
    Observable<BaseResponse<CommonInfo>> getNetPlan(@Query("act") String act);

    /**
     * Service areas whose name holds the keywords ("" for all).
     */
    @GET("facility/serviceAreas")
    Observable<BaseResponse<List<ServiceArea>>> getServiceArea(@Query("keywords") String keywords);

    /**
     * Toll stations matched on keywords, as FeeStation rows.
     */
    @GET("facility/tollStations")
    Observable<BaseResponse<List<FeeStation>>> getFeeStation(@Query("keywords") String keywords);
}
