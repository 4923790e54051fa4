package com.ralvelio.trafficmanager.ui.main.presenter;

public interface IMainPresenter {

    void searchFeeStation();

    void searchServiceArea();

    void searchOilStation();

    void searchVideos();

    /**
     * Passes the city name straight to the weather request; no checking or formatting happens in
     * the presenter.
     */
    void getWeather(String city);

    void visit();
}
