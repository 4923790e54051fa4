/* Stand-in for the map SDK's coordinate systems (the map SDK is a renderer that can't be had here). */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
