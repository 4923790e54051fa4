package com.baidu.navisdk.module.routeresult.interfaces;

import com.baidu.navisdk.module.routeresult.model.BaseViewParams;

/**
 * A view of the route result page with its own lifecycle, and the listeners of that lifecycle.
 */
public interface IBaseView<T extends BaseViewParams> {

    /**
     * A user action on the view, with the data it concerns.
     */
    interface ViewListener {
        /**
         * BaseView calls this directly. It delivers the listeners below as queued handler
         * messages, where the view argument may be null.
         */
        void onAction(IBaseView view, int action, Object data);
    }

    /**
     * Sent after the view becomes visible.
     */
    interface OnShowListener {
        void onShow(IBaseView view);
    }

    interface OnHideListener {
        void onHide(IBaseView view);
    }

    interface OnDestroyListener {
        void onDestroy(IBaseView view);
    }

    interface OnExtraListener {
        void onExtra(IBaseView view);
    }
}
