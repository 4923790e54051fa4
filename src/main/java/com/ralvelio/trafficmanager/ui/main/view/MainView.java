/*
 * Screen callbacks that MainPresenter drives on the Android main thread: one per result list and
 * one for the weather pair. Error reporting through onError is inherited from BaseView.
 */
package com.ralvelio.trafficmanager.ui.main.view;

import com.ralvelio.trafficmanager.base.view.BaseView;
import com.ralvelio.trafficmanager.data.entity.FeeStation;
import com.ralvelio.trafficmanager.data.entity.OilStation;
import com.ralvelio.trafficmanager.data.entity.ServiceArea;
import com.ralvelio.trafficmanager.data.entity.Video;

import java.util.List;

public interface MainView extends BaseView {

    void onFeeStation(List<FeeStation> data);

    void onServiceArea(List<ServiceArea> data);

    void onOilStation(List<OilStation> data);

    void onVideos(List<Video> data);

    /**
     * Both temperatures arrive as display strings, maximum first.
     */
    void onWeather(String maxTemp,String minTemp);

}
