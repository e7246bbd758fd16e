package com.amap.api.location;

/**
 * Stand-in for AMap's location result (the served AMap jar never answers under Robolectric): a
 * result of the stand-in client, which has no location device and so always carries an error.
 */
public class AMapLocation {

    private final int errorCode;
    private final String city;

    AMapLocation(int errorCode, String city) {
        this.errorCode = errorCode;
        this.city = city;
    }

    /**
     * 0 for a fix, anything else for a failure.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
