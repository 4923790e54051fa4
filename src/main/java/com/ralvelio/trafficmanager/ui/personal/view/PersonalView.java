/*
 * Declares the callbacks a personal screen's view handles, on top of BaseView.
 */
package com.ralvelio.trafficmanager.ui.personal.view;

import com.ralvelio.trafficmanager.base.view.BaseView;

public interface PersonalView extends BaseView {

    void onLogout();

    void onETC();

    void onRoad();

    void onWeather();
}
