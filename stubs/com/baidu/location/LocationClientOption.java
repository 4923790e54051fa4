/* Stand-in for the location SDK's request options. */
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;
    boolean needAddress;

    /**
     * Ignored here; the SDK's option decides whether GPS is used.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 one fix is given per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
