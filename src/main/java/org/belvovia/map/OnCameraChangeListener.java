/*
 * Records every camera change. The position goes to Model.position, and its target, bearing, tilt
 * and zoom go to default shared preferences under the keys Main reads when it restores the map on
 * the next start.
 */
package org.belvovia.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import org.belvovia.map.model.Model;

public class OnCameraChangeListener implements GoogleMap.OnCameraChangeListener {

    private static final String TAG_NAME = OnCameraChangeListener.class.getSimpleName();
    private SharedPreferences prefs;

    public OnCameraChangeListener(Context context) {
        // The default preferences file is the same one Main reads in continueSetUp.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // This is stored before the null check, so a null position also replaces the previous one
        // in Model.
        Model.getInstance().position = cameraPosition;
        if (cameraPosition != null) {
            Log.d(TAG_NAME, "saving camera");
            // Each value is committed separately; lat and lng are written as strings and the rest
            // as floats, matching Main's reads.
            prefs.edit().putString("lat", "" + cameraPosition.target.latitude).commit();
            prefs.edit().putString("lng", "" + cameraPosition.target.longitude).commit();
            prefs.edit().putFloat("brg", cameraPosition.bearing).commit();
            prefs.edit().putFloat("tlt", cameraPosition.tilt).commit();
            prefs.edit().putFloat("zoom", cameraPosition.zoom).commit();
        }
    }
}
