/*
 * Retrofit endpoints for trip information: live road events, maintenance records, paged user
 * reports, and news filtered by param. Each returns an RxJava Observable of BaseResponse.
 */
package com.ralvelio.trafficmanager.data.api;

import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.ralvelio.trafficmanager.data.entity.RealRoadCondition;
import com.ralvelio.trafficmanager.data.entity.RoadConditionResponse;
import com.ralvelio.trafficmanager.data.entity.RoadConserve;
import com.ralvelio.trafficmanager.data.entity.RoadMaintain;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TripApi {

    @GET("trip/realCondition")
    Observable<BaseResponse<List<RealRoadCondition>>> getRealCondition();

    /**
     * trip/roadMaintain is also bound to getRoadMaintainList. This call reads each record as a
     * RoadConserve, which has no measures field.
     */
    @GET("trip/roadMaintain")
    Observable<BaseResponse<List<RoadConserve>>> getRoadMaintain();

    /** The same records as getRoadMaintain, with their measures. */
    @GET("trip/roadMaintain")
    Observable<BaseResponse<List<RoadMaintain>>> getRoadMaintainList();

    /**
     * The users' road reports, newest first; page counts from 0.
     */
    @GET("trip/roadCondition")
    Observable<BaseResponse<RoadConditionResponse>> getRoadCondition(@Query("page") int page);

    /**
     * Returns ETCNews records, the same type that ETCApi.getNews returns.
     */
    @GET("trip/news")
    Observable<BaseResponse<List<ETCNews>>> getTripDeal(@Query("param") String param);
}
