/*
 * View callback that receives the list of search results; errors arrive through the inherited
 * onError.
 */
package com.ralvelio.trafficmanager.ui.mainsearch.view;

import com.ralvelio.trafficmanager.base.view.BaseView;
import com.ralvelio.trafficmanager.data.entity.MainSearchModel;

import java.util.List;

public interface MainSearchView extends BaseView {
    void onData(List<MainSearchModel> data);
}
