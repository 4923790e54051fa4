/*
 * Runs one app-wide Baidu LocationClient that requests a position every 10000 ms with address
 * details. It stores the latest non-null result in the public mLocation and pushes it to each
 * registered SendLocation listener. startLocate creates the listener list, so it must run before
 * registerLocation, unregisterLocation or sendLocation. Calling startLocate again creates a new
 * client and an empty list. stopLocate stops the client but leaves mLocation and the listeners in
 * place.
 */
package com.ralvelio.trafficmanager.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationUtil {

    private static LocationClient mLocationClient;
    /**
     * Read directly by WeatherPresenter to pick a city; it stays null until the first non-null
     * position arrives.
     */
    public static BDLocation mLocation;

    public interface SendLocation{
        void onLocation(BDLocation location);
    }

    private static List<SendLocation> mListeners;

    public static void startLocate(Context context){
        mLocationClient = new LocationClient(context);
        mListeners = new ArrayList<>();
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        // Address details are needed so the position carries a city, which WeatherPresenter uses.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null callback is ignored, so mLocation keeps the previous position and
                // listeners are not called.
                if (bdLocation == null){
                    return;
                }
                mLocation = bdLocation;
                sendLocation();
            }
        });
        mLocationClient.start();
    }

    public static void registerLocation(SendLocation listener){
        // A null listener is skipped so sendLocation never calls through null; the same listener
        // added twice receives each update twice.
        if (listener != null){
            mListeners.add(listener);
        }
    }

    public static void unregisterLocation(SendLocation listener){
        mListeners.remove(listener);
    }

    public static void sendLocation(){
        for (SendLocation sl :
                mListeners) {
            // Every listener gets the same shared mLocation object, on the thread the client's
            // callback uses.
            sl.onLocation(mLocation);
        }
    }

    public static void stopLocate(){
        if (mLocationClient != null){
            mLocationClient.stop();
        }
    }

}
