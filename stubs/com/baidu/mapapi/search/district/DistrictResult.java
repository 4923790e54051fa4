/* Stand-in for the map SDK's district search answer: the district's boundary rings. */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {

    private final List<List<LatLng>> polylines;

    DistrictResult(ERRORNO error, List<List<LatLng>> polylines) {
        this.error = error;
        this.polylines = polylines;
    }

    /** Each ring is a fresh, modifiable list; null when nothing was found. */
    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
