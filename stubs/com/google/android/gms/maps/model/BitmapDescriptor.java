/* Stand-in for Google Maps' marker image: the stand-in map draws none. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
