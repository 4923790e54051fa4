package com.ralvelio.trafficmanager.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.base.view.BaseView;

/**
 * Screen with a presenter: the subclass creates mPresenter in initViews(); initData() runs after it.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout, the title and initViews, where mPresenter is
        // set, are done first.
        initData();
    }

    public abstract void initData();

    @Override
    public void onError(String msg) {
        toast(msg);
    }
}
