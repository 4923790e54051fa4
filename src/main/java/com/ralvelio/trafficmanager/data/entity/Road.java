package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A highway with its service areas and toll stations; their ids open the details of FacilityApi.
 */
public class Road implements Serializable {

    private String name;
    private String img;
    private List<ServiceAreaListBean> serviceAreaList;
    private List<TollStationListBean> tollStationList;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * Null when the server omits the list, so check before iterating.
     */
    public List<ServiceAreaListBean> getServiceAreaList() {
        return serviceAreaList;
    }

    public List<TollStationListBean> getTollStationList() {
        return tollStationList;
    }

    /**
     * Serializable like Road, so a road with its lists can travel whole in an Intent.
     */
    public static class ServiceAreaListBean implements Serializable {

        /**
         * The id that opens this point's detail through FacilityApi.
         */
        private int id;
        private String name;
        private double lat;
        private double lng;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /** A toll station on the road: the same point fields as a service area. */
    public static class TollStationListBean extends ServiceAreaListBean {
    }
}
