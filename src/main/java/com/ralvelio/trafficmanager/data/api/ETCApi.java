/*
 * Retrofit endpoints for the ETC section. Each is a GET with no parameters that returns an RxJava
 * Observable of the BaseResponse wrapper. The guide and the receipt come back as single records;
 * net points and news come back as lists.
 */
package com.ralvelio.trafficmanager.data.api;

import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ETCGuide;
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.ralvelio.trafficmanager.data.entity.ElectricReceipt;
import com.ralvelio.trafficmanager.data.entity.NetPot;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface ETCApi {

    @GET("etc/guide")
    Observable<BaseResponse<ETCGuide>> getGuides();

    @GET("etc/netPots")
    Observable<BaseResponse<List<NetPot>>> getNetPot();

    @GET("etc/news")
    Observable<BaseResponse<List<ETCNews>>> getNews();

    @GET("etc/receipt")
    Observable<BaseResponse<ElectricReceipt>> getReceipt();
}
