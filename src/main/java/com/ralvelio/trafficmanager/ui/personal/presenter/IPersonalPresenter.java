/*
 * Contract for signing out a token and switching one type's setting on or off.
 */
package com.ralvelio.trafficmanager.ui.personal.presenter;

public interface IPersonalPresenter {
    void logout(String token);
    void changeStatus(String token, String type, String status);
}
