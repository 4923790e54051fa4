package com.baidu.baidunavis.maplayer;

/** Stand-in for the map layer's bubble tap callback; the layer stand-in draws nothing, so nothing taps. */
public interface BubbleTapListener {
}
