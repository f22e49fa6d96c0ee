/* Stand-in for the map's UI settings of Google Maps: the stand-in map draws no controls. */
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
