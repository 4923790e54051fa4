/*
 * Retrofit endpoints for app-level calls: the path of the splash image, and a visit report posted
 * as the request body.
 */
package com.ralvelio.trafficmanager.data.api;

import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.request.VisitRequest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface OtherApi {

    /**
     * The splash image's path under the server, such as "splash/one.png".
     */
    @GET("other/splash")
    Observable<BaseResponse<String>> getImg();

    /**
     * The answer's data is untyped, so callers go by code and msg.
     */
    @POST("other/visit")
    Observable<BaseResponse<Object>> sendVisit(@Body VisitRequest request);
}
