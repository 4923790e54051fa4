package com.ralvelio.trafficmanager.ui.coursefee.presenter;

/**
 * Implementations report results through the view callbacks rather than return values.
 */
public interface IPathFeePresenter {

    /** 获取城市列表 */
    void getCity();

    /**
     * 收费查询
     *
     * @param startCity 起点城市
     * @param endCity   目的城市
     */
    void searchFee(String startCity, String endCity);
}
