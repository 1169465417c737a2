/*
 * Stand-in for the AMap projection (outside code): Web Mercator with 256-pixel tiles.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Converts the center to Web Mercator world pixels and back from corners offset by half the view
 * size; camera bearing and tilt are ignored, unlike AMap, whose visible region follows them.
 */
public class Projection {
    private final LatLng target;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.worldSize = 256 * Math.pow(2, zoom);
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        double x = (target.longitude + 180) / 360 * worldSize;
        double sin = Math.sin(Math.toRadians(target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        LatLng southwest = fromPixels(x - width / 2.0, y + height / 2.0);
        LatLng northeast = fromPixels(x + width / 2.0, y - height / 2.0);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private LatLng fromPixels(double x, double y) {
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
