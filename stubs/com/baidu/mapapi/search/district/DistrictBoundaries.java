/*
 * Boundary data of the district search stand-in: coarse hand-drawn outlines (a few dozen points, not surveyed),
 * as latitude/longitude pairs, each ring closed (last point = first). Ring 0 of Ningxia is a small outlying piece,
 * ring 1 the main outline.
 */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

final class DistrictBoundaries {

    private static final String[] NAMES = {"宁夏回族自治区"};

    private static final double[][][] RINGS = {
            {
                    {36.02, 106.78}, {36.10, 106.90}, {36.04, 107.02}, {35.95, 106.93}, {36.02, 106.78}
            },
            {
                    {35.39, 106.50}, {35.74, 106.95}, {36.20, 106.95}, {36.52, 107.20}, {36.95, 107.32},
                    {37.42, 107.66}, {37.95, 107.60}, {38.18, 107.02}, {38.70, 106.97}, {39.10, 106.82},
                    {39.38, 106.60}, {39.05, 106.36}, {38.72, 106.10}, {38.30, 105.86}, {37.82, 105.10},
                    {37.55, 104.30}, {37.20, 104.62}, {36.72, 105.22}, {36.12, 105.55}, {35.52, 105.90},
                    {35.24, 106.20}, {35.39, 106.50}
            }
    };

    private DistrictBoundaries() {
    }

    /** The rings of the first district whose name starts with the query, as fresh lists; null when none. */
    static List<List<LatLng>> find(String query) {
        for (String name : NAMES) {
            if (name.startsWith(query.trim())) {
                List<List<LatLng>> rings = new ArrayList<>();
                for (double[][] ring : RINGS) {
                    List<LatLng> points = new ArrayList<>();
                    for (double[] p : ring) {
                        points.add(new LatLng(p[0], p[1]));
                    }
                    rings.add(points);
                }
                return rings;
            }
        }
        return null;
    }
}
