/*
 * Callbacks that the fee presenter calls on the main thread: onCity receives the city list and
 * onSearchResult the fee list, both after a code-200 response; failures go to onError inherited
 * from BaseView.
 */
package com.ralvelio.trafficmanager.ui.coursefee.view;

import com.ralvelio.trafficmanager.base.view.BaseView;
import com.ralvelio.trafficmanager.data.entity.City;
import com.ralvelio.trafficmanager.data.entity.PathFee;

import java.util.List;

public interface PathFeeView extends BaseView {

    /**
     * 获取城市集合
     *
     * @param data 城市集合
     */
    void onCity(List<City> data);

    /**
     * 搜索成功
     *
     * @param data 费用集合
     */
    void onSearchResult(List<PathFee> data);
}
