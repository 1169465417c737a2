/*
 * Stand-in for the AMap my-location style (outside code).
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    /**
     * An unset type is 0 here, while AMap defaults to LOCATION_TYPE_LOCATION_ROTATE.
     */
    private int myLocationType;
    private long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }
}
