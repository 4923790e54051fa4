/*
 * Callbacks for a completed registration and for a sent verification code.
 */
package com.ralvelio.trafficmanager.ui.register.view;

import com.ralvelio.trafficmanager.base.view.BaseView;

public interface RegisterView extends BaseView {
    void onSuccess();
    void checkCode();
}
