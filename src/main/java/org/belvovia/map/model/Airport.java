/*
 * Holds one airport's code, name, type, position and altitude, and presents it to the map
 * clustering library as a cluster item. The cluster item's position is a LatLng built once in the
 * constructor, its title is the name and its snippet is the code. The natural ordering sorts
 * airports by that position.
 */
package org.belvovia.map.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class Airport implements Comparable<Airport>, ClusterItem {
    public String code;
    public String nom;
    public double latitude;
    public double longitude;
    public int altitude;
    public String type;
    /**
     * The constructor does not set this, so it stays 0 until compareTo runs on this airport.
     */
    public float weight;
    /**
     * Built from latitude and longitude only in the constructor, so later writes to those fields
     * do not reach getPosition or compareTo.
     */
    public LatLng latlng;

    public Airport(String code, String nom, String type, double latitude, double longitude, int altitude) {
        this.code = code;
        this.nom = nom;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.latlng = new LatLng(this.latitude, this.longitude);
    }

    /**
     * Orders airports by latitude, then longitude, so it is 0 only for the same position. It also
     * sets weight to 1 as a side effect.
     */
    public int compareTo(Airport airport) {
        weight = 1;
        int result = Double.compare(this.latlng.latitude, airport.latlng.latitude);
        // For example, latitudes 48.0 and 48.0 tie, so longitudes 2.0 against 3.0 decide and give
        // a negative result.
        return result != 0 ? result : Double.compare(this.latlng.longitude, airport.latlng.longitude);
    }

    public String toString() {
        // Uses the raw latitude and longitude fields, not latlng.
        return "code=" + this.code + ";nom=" + this.nom + ";latitude=" + this.latitude + ";longitude=" + this.longitude + ";altitude=" + this.altitude + ";type=" + this.type;
    }

    public LatLng getPosition() {
        return latlng;
    }

    @Override
    public String getSnippet() {
        return code;
    }

    @Override
    public String getTitle() {
        return nom;
    }
}
