/*
 * Retrofit endpoints behind the main screen. They cover plain lists of toll stations, gas
 * stations, service areas and videos, and a typed keyword search. They also cover traffic
 * diversions, weather by city, and rescue phone numbers and types with report submission. The last
 * is a customer-service pair: a question returns candidate items, and an item id returns its
 * answer. Each call returns an RxJava Observable of BaseResponse, whose code must be checked
 * before data is used.
 */
package com.ralvelio.trafficmanager.data.api;

import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.CustomerResponseDetail;
import com.ralvelio.trafficmanager.data.entity.CustomerResponseItem;
import com.ralvelio.trafficmanager.data.entity.FeeStation;
import com.ralvelio.trafficmanager.data.entity.MainSearchModel;
import com.ralvelio.trafficmanager.data.entity.OilStation;
import com.ralvelio.trafficmanager.data.entity.Phone;
import com.ralvelio.trafficmanager.data.entity.RoadRescue;
import com.ralvelio.trafficmanager.data.entity.ServiceArea;
import com.ralvelio.trafficmanager.data.entity.TrafficDistributary;
import com.ralvelio.trafficmanager.data.entity.Video;
import com.ralvelio.trafficmanager.data.entity.WeatherForecast;
import com.ralvelio.trafficmanager.data.entity.WeatherInfo;
import com.ralvelio.trafficmanager.data.entity.WeatherResponse;
import com.ralvelio.trafficmanager.data.request.RoadRescueRequest;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainApi {

    @GET("main/feeStations")
    Observable<BaseResponse<List<FeeStation>>> searchFeeStation();

    @GET("main/oilStations")
    Observable<BaseResponse<List<OilStation>>> searchOilStation();

    @GET("main/serviceAreas")
    Observable<BaseResponse<List<ServiceArea>>> searchServiceArea();

    @GET("main/videos")
    Observable<BaseResponse<List<Video>>> searchVideo();

    /**
     * type is one of gasStation, tollStation, serviceArea.
     */
    @GET("main/search")
    Observable<BaseResponse<List<MainSearchModel>>> mainSearch(@Query("type") String type, @Query("keyword") String word);

    @GET("main/distributary")
    Observable<BaseResponse<List<TrafficDistributary>>> getDistributary();

    /**
     * city is sent as a query string, and Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("weather/info")
    Observable<BaseResponse<List<WeatherInfo>>> getWeatherInfo(@Query("city") String city);

    @GET("weather/alarms")
    Observable<BaseResponse<WeatherResponse>> getWeatherList(@Query("city") String city);

    @GET("weather/forecast")
    Observable<BaseResponse<WeatherForecast>> getWeatherForecast();

    /**
     * The alarm and rescue phone calls both return a Phone whose only field is remark.
     */
    @GET("rescue/alarmPhone")
    Observable<BaseResponse<Phone>> getAlarmPhone();

    @GET("rescue/rescuePhone")
    Observable<BaseResponse<Phone>> getRescuePhone();

    @GET("rescue/types")
    Observable<BaseResponse<List<RoadRescue>>> getRescueType();

    /**
     * Retrofit's converter writes the request object into the body. Data carries nothing typed, so
     * only code and msg tell the outcome.
     */
    @POST("rescue/submit")
    Observable<BaseResponse<Object>> submitRescue(@Body RoadRescueRequest request);

    /**
     * msg is the user's free text. Each returned item's id is what getResponseDetail takes.
     */
    @GET("service/ask")
    Observable<BaseResponse<List<CustomerResponseItem>>> getResponse(@Query("msg") String msg);

    /**
     * id is the id of a CustomerResponseItem returned by getResponse.
     */
    @GET("service/answer")
    Observable<BaseResponse<CustomerResponseDetail>> getResponseDetail(@Query("id") int id);
}
