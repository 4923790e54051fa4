/*
 * Contract for starting a search by type and keyword.
 */
package com.ralvelio.trafficmanager.ui.mainsearch.presenter;

public interface IMainSearchPresenter {
    void search(String type, String word);
}
