/*
 * Stand-in for the map SDK's district search (its boundary service can't be had here). It answers on the main
 * looper, after the call returns, with the boundary rings it holds for the asked district (a coarse outline, see
 * DistrictBoundaries), or RESULT_NOT_FOUND for a district it does not hold.
 */
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        if (option == null || option.cityName == null || option.cityName.isEmpty()) {
            return false;
        }
        List<List<LatLng>> rings = DistrictBoundaries.find(option.cityName);
        final DistrictResult result = rings == null
                ? new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new DistrictResult(SearchResult.ERRORNO.NO_ERROR, rings);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the search; answers still pending are dropped. */
    public void destroy() {
        listener = null;
    }
}
