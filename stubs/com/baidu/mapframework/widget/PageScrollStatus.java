// Stand-in for the map host's com.baidu.mapframework.widget.PageScrollStatus, which is not available here:
// where the host's sliding page stands.
package com.baidu.mapframework.widget;

public enum PageScrollStatus {
    NULL, TOP, MID, BOTTOM
}
