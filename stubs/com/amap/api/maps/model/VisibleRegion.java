/*
 * Stand-in for the AMap visible region (outside code).
 */
package com.amap.api.maps.model;

public class VisibleRegion {
    /**
     * AMap's VisibleRegion also holds the four corner points; only the bounds exist here.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
