package com.baidu.navisdk.comapi.mapcontrol;

/** Stand-in for the map renderer's controller (not here): keeps the frame rate and animation switch it is given. */
public class BNMapController {

    private static final BNMapController INSTANCE = new BNMapController();

    private final MapController mapController = new MapController();
    private boolean animationGlobalSwitch = true;

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public MapController getMapController() {
        return mapController;
    }

    public void setAnimationGlobalSwitch(boolean on) {
        animationGlobalSwitch = on;
    }

    public boolean isAnimationGlobalSwitch() {
        return animationGlobalSwitch;
    }

    public static class MapController {
        private int mapFps;

        /** 0 means the renderer's own rate. */
        public void setMapFps(int fps) {
            mapFps = fps;
        }

        public int getMapFps() {
            return mapFps;
        }
    }
}
