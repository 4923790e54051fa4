package com.baidu.navisdk.ui.routeguide.control;

/** Stand-in for the route guidance page's controller: it takes the voice changes it is told of. */
public final class RouteGuideControl {
    private static final RouteGuideControl INSTANCE = new RouteGuideControl();

    public static RouteGuideControl getInstance() {
        return INSTANCE;
    }

    public void onVoiceChanged() {
    }
}
