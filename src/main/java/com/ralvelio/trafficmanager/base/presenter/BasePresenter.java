/*
 * Holds the view that a presenter reports back to, set at construction.
 */
package com.ralvelio.trafficmanager.base.presenter;

import com.ralvelio.trafficmanager.base.view.BaseView;

public class BasePresenter<V extends BaseView> {

    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }
}
