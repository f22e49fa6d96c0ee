package org.belvovia.map.model;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;

/**
 * State shared by every Main instance and by OnCameraChangeListener: the airports loaded from the
 * provider, whether they and the map are set up, and the last camera position.
 */
public class Model {
    private static final Model instance = new Model();

    public boolean db_loaded = false;
    public boolean map_setup = false;
    public List<Airport> airports = null;
    public CameraPosition position = null;

    public static Model getInstance() {
        return instance;
    }
}
