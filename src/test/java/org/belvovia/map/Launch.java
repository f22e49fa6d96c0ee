package org.belvovia.map;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import org.exampledev.viewer.AirportsProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here: the data app's provider stand-in serves the CSV
 * file of -Dairports, Main goes through its lifecycle, and what the map shows and the toast, if
 * any, are printed. Run as: mvn -q test -Dtest=Launch -Dairports=stubs/airports.csv
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException {
        registerProvider();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        GoogleMap map = settle(main);
        print(map);
        if (!map.markers.isEmpty()) {
            // As a user would: zoom in on the first marker, so that nearby airfields come apart.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(map.markers.get(0).getPosition(), 8, 0, 0)));
            settle(main);
            print(map);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(GoogleMap map) {
        System.out.println("zoom " + map.getCameraPosition().zoom + ":");
        for (Marker marker : map.markers) {
            System.out.println("  " + name(marker) + " at " + marker.getPosition());
        }
    }

    /** The airfield's name, or "cluster" for a marker that stands for several. */
    static String name(Marker marker) {
        return marker.getTitle() == null ? "cluster" : marker.getTitle();
    }

    static void registerProvider() {
        Robolectric.buildContentProvider(AirportsProvider.class)
                .create("org.exampledev.provider.vacatlasviewer");
    }

    /** Lets Main's background work and the main looper run out, and returns the map it shows. */
    static GoogleMap settle(Main main) throws InterruptedException {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return map[0];
    }
}
