package com.baidu.navisdk.ui.routeguide;

/**
 * Stand-in for the guidance state that the navigation engine keeps: whether route guidance is running.
 * The engine is not part of this project; whoever starts or ends guidance sets it here.
 */
public class RouteGuideState {

    private static final RouteGuideState INSTANCE = new RouteGuideState();
    private static volatile boolean guiding = false;

    public static RouteGuideState getInstance() {
        return INSTANCE;
    }

    public static boolean isGuiding() {
        return guiding;
    }

    public static void setGuiding(boolean isGuiding) {
        guiding = isGuiding;
    }
}
