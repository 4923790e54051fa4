/*
 * A callback a presenter uses to pass an error message to its screen.
 */
package com.ralvelio.trafficmanager.base.view;

public interface BaseView {

    void onError(String msg);
}
