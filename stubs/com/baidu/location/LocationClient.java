/*
 * Stand-in for the location SDK's client (there is no positioning device here). After start() it reports, on the
 * main looper, a fix read from settings (system properties, default a point in Yinchuan):
 *   location.lat, location.lng, location.radius (metres), location.direction (degrees),
 *   location.province, location.city, location.district, location.street (given only when the option asks for
 *   the address).
 * The first fix follows start() at once; with a scan span of 1000 ms or more it repeats at that span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix(option);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private static BDLocation readFix(LocationClientOption option) {
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("location.lat", "38.4872")));
        location.setLongitude(Double.parseDouble(System.getProperty("location.lng", "106.2309")));
        location.setRadius(Float.parseFloat(System.getProperty("location.radius", "30")));
        location.setDirection(Float.parseFloat(System.getProperty("location.direction", "0")));
        if (option.needAddress) {
            location.setAddress(System.getProperty("location.province", "宁夏回族自治区"),
                    System.getProperty("location.city", "银川市"),
                    System.getProperty("location.district", "兴庆区"),
                    System.getProperty("location.street", "解放西街"));
        }
        return location;
    }
}
