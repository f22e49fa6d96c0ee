/*
 * Stand-in for Google Maps' projection: plain Web Mercator at the camera's zoom (256 pixels for
 * the world at zoom 0), the camera's target in the middle of a screen-sized map.
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final double worldSize;
    private final double[] centre;
    private final int width;
    private final int height;

    /**
     * Tilt and bearing are ignored and the map is assumed to fill the whole display. Google Maps
     * instead projects through the tilted, rotated camera onto the map view's own size.
     */
    Projection(CameraPosition camera) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        worldSize = 256 * Math.pow(2, camera.zoom);
        centre = world(camera.target);
    }

    public Point toScreenLocation(LatLng location) {
        double[] p = world(location);
        return new Point((int) Math.round(p[0] - centre[0] + width / 2.0),
                (int) Math.round(p[1] - centre[1] + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x - width / 2.0 + centre[0]) / worldSize;
        double y = (point.y - height / 2.0 + centre[1]) / worldSize;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2),
                (x - 0.5) * 360);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(LatLngBounds.builder()
                .include(fromScreenLocation(new Point(0, height)))
                .include(fromScreenLocation(new Point(width, 0))).build());
    }

    private double[] world(LatLng location) {
        double sin = Math.sin(Math.toRadians(location.latitude));
        return new double[]{(location.longitude / 360 + 0.5) * worldSize,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize};
    }
}
