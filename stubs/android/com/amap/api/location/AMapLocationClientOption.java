package com.amap.api.location;

/**
 * Stand-in for AMap's location options; the stand-in client has no device, so they change nothing.
 */
public class AMapLocationClientOption {

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }
}
