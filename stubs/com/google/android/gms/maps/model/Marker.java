/* Stand-in for Google Maps' marker: one entry of its map's list of markers. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private final String title;
    private LatLng position;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.title = options.title;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    /** Nothing is drawn, so a hidden marker looks the same. */
    public void setVisible(boolean visible) {
    }

    public void remove() {
        map.remove(this);
    }
}
