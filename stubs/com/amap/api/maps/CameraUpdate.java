/*
 * Stand-in for an AMap camera change (outside code).
 */
package com.amap.api.maps;

public class CameraUpdate {
    private final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }

    void applyTo(AMap map) {
        map.zoom = zoom;
    }
}
