/*
 * The ordered hazards of one route, identified by its mrsl text.
 */
package com.baidu.navisdk.model.datastruct;

import java.util.ArrayList;

/** The hazards along one route, in route order. */
public class MeteorsSingleRoute {
    /**
     * MeteorsAllRoute's change signature uses this value alone to stand for the route.
     */
    private String mrsl;
    private int routeLen;
    private ArrayList<MeteorInfo> meteors = new ArrayList<>();

    public String getMrsl() {
        return mrsl;
    }

    public void setMrsl(String mrsl) {
        this.mrsl = mrsl;
    }

    public void setRouteLen(int routeLen) {
        this.routeLen = routeLen;
    }

    public ArrayList<MeteorInfo> getMeteors() {
        return meteors;
    }

    public void setMeteors(ArrayList<MeteorInfo> meteors) {
        this.meteors = meteors;
    }

    /**
     * Each hazard goes through MeteorInfo.copy, which also fills its bubble fields; null entries
     * stay null so positions match.
     */
    MeteorsSingleRoute copy() {
        MeteorsSingleRoute c = new MeteorsSingleRoute();
        c.mrsl = mrsl;
        c.routeLen = routeLen;
        if (meteors != null) {
            for (MeteorInfo info : meteors) {
                c.meteors.add(info == null ? null : info.copy());
            }
        }
        return c;
    }
}
