/*
 * Retrofit endpoints for user road reports: the tag choices for a type, a multipart image upload
 * whose stored paths come back in the answer, and the report itself.
 */
package com.ralvelio.trafficmanager.data.api;

import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.KV;
import com.ralvelio.trafficmanager.data.request.SubmitRoadRequest;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SubmitApi {

    /**
     * Each KV pairs a label to show with an int value.
     */
    @GET("submit/tags")
    Observable<BaseResponse<List<KV>>> getTag(@Query("type") String type);

    /**
     * Uploads the file of the part "file"; the answer holds its stored path.
     */
    @Multipart
    @POST("submit/upload")
    Observable<BaseResponse<List<String>>> updatePlan(@Part List<MultipartBody.Part> parts);

    /**
     * data is untyped, so success shows only in code.
     */
    @POST("submit/roadCondition")
    Observable<BaseResponse<Object>> submitRoadCondition(@Body SubmitRoadRequest request);
}
