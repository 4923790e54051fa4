/*
 * Stand-in for the map SDK's map controller (the renderer can't be had here). It keeps what it is given: the
 * overlays (markers, polylines, polygons), the camera (centre and zoom, a box fitted to the view), the zoom
 * limits, the traffic and my-location flags and data, and the info window, whose view it hands to its MapView.
 * A tap on the MapView picks the nearest marker through a Web-Mercator projection of the current camera.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float TILE_SIZE_DP = 256f;
    private static final float TAP_RADIUS_DP = 24f;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private float minZoom = 4f;
    private float maxZoom = 21f;
    private boolean trafficEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The flag is ignored here, unlike the SDK, where it switches the my-location layer on and
     * off.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = clampZoom(zoom);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** Nothing is drawn, so the animated change lands at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.showInfoView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeInfoView(infoWindow.view);
            infoWindow = null;
        }
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.invalidate();
    }

    private void apply(MapStatusUpdate update) {
        if (update.bounds != null) {
            if (update.bounds.northeast == null) {
                return;
            }
            target = update.bounds.getCenter();
            zoom = fitZoom(update.bounds);
        } else if (update.status != null) {
            if (update.status.target != null) {
                target = update.status.target;
            }
            if (!Float.isNaN(update.status.zoom)) {
                zoom = update.status.zoom;
            }
        }
        zoom = clampZoom(zoom);
        mapView.requestLayout();
    }

    private float clampZoom(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    /** The largest zoom at which the box fits the view. */
    private float fitZoom(LatLngBounds bounds) {
        double[] ne = worldPoint(bounds.northeast, 1);
        double[] sw = worldPoint(bounds.southwest, 1);
        double dx = Math.max(Math.abs(ne[0] - sw[0]), 1e-9);
        double dy = Math.max(Math.abs(ne[1] - sw[1]), 1e-9);
        double worldSize = Math.min(viewWidth() / dx, viewHeight() / dy);
        return (float) (Math.log(worldSize / (TILE_SIZE_DP * density())) / Math.log(2));
    }

    /** Position on a world map of worldSize pixels (Web Mercator), x from 180°W, y from the north edge. */
    private static double[] worldPoint(LatLng p, double worldSize) {
        double x = (p.longitude + 180) / 360 * worldSize;
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }

    private double worldSize() {
        return TILE_SIZE_DP * density() * Math.pow(2, zoom);
    }

    /** Where the point falls in the MapView, in pixels. */
    float[] toScreen(LatLng p) {
        double size = worldSize();
        double[] w = worldPoint(p, size);
        double[] c = worldPoint(target, size);
        return new float[]{(float) (viewWidth() / 2 + w[0] - c[0]), (float) (viewHeight() / 2 + w[1] - c[1])};
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** A tap at (x, y) in the MapView: the nearest marker within reach, top-most first, goes to the listener. */
    boolean onTap(float x, float y) {
        Marker best = null;
        float bestDistance = TAP_RADIUS_DP * density();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                float[] s = toScreen(marker.position);
                float d = (float) Math.hypot(s[0] - x, s[1] - y);
                if (d < bestDistance || (d == bestDistance && best != null && marker.zIndex > best.zIndex)) {
                    best = marker;
                    bestDistance = d;
                }
            }
        }
        return best != null && markerClickListener != null && markerClickListener.onMarkerClick(best);
    }

    private float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    private double viewWidth() {
        int w = mapView.getWidth();
        return w > 0 ? w : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    private double viewHeight() {
        int h = mapView.getHeight();
        return h > 0 ? h : mapView.getResources().getDisplayMetrics().heightPixels;
    }
}
