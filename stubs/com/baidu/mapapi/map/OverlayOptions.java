/* Stand-in for the map SDK's overlay options: each kind builds the overlay the map keeps. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
