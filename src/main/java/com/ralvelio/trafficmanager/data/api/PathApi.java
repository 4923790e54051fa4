/*
 * Retrofit endpoints for route planning: the cities for the start and end pickers, the tolls
 * between two cities, and path information either as a list or as one entry chosen by act.
 */
package com.ralvelio.trafficmanager.data.api;

import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.City;
import com.ralvelio.trafficmanager.data.entity.PathFee;
import com.ralvelio.trafficmanager.data.entity.path.PathCommonInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PathApi {

    /**
     * SpinnerAdapter shows each City's name in the picker rows.
     */
    @GET("path/cities")
    Observable<BaseResponse<List<City>>> getCity();

    /**
     * The tolls between two cities, one row per vehicle class.
     */
    @GET("path/fee")
    Observable<BaseResponse<List<PathFee>>> getPathFee(@Query("start") String start, @Query("end") String end);

    /**
     * Entries of the same type that getInfo returns one at a time.
     */
    @GET("path/infos")
    Observable<BaseResponse<List<PathCommonInfo>>> getInfoList();

    @GET("path/info")
    Observable<BaseResponse<PathCommonInfo>> getInfo(@Query("act") String act);
}
