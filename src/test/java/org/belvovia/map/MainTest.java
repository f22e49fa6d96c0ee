package org.belvovia.map;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.belvovia.map.model.Airport;
import org.belvovia.map.model.Model;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Fine before coarse: the permission test compares the requested array element by element, so
     * this order must match the order of Main's request.
     */
    private static final String[] LOCATION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Main and Settings both use this store, and setUp writes the start camera into it.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set by start and destroyed in tearDown. A test that destroys it itself and starts again
     * replaces it, so tearDown destroys only the second activity.
     */
    private ActivityController<Main> controller;
    private GoogleMap map;

    @Before
    public void setUp() {
        // Airfields of every type a degree apart, two of them close enough to cluster at zoom 8.
        System.setProperty("airports", "src/test/resources/airports.csv");
        // Value types must match what Main reads: getString on a key stored as a float, or the
        // reverse, throws ClassCastException.
        prefs.edit().putString("lat", "45.0").putString("lng", "7.0").putFloat("zoom", 8).commit();
        // With one location permission held, Main starts no permission request.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        // A test that failed before Main's onDestroy leaves no loaded Model behind.
        Model.getInstance().db_loaded = false;
        Model.getInstance().map_setup = false;
    }

    @After
    public void tearDown() {
        // airportOrderAndPreferenceDefaults never starts Main, so controller is still null there.
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Without the provider, the authority resolves to nothing, which is the case the
     * missing-provider test depends on.
     */
    private Main start(boolean provider) throws InterruptedException {
        if (provider) {
            Launch.registerProvider();
        }
        // setup runs create, start, postCreate, resume and visible in order, so every lifecycle
        // step has run before settle.
        controller = Robolectric.buildActivity(Main.class).setup();
        map = Launch.settle(controller.get());
        return controller.get();
    }

    /**
     * A set, so several clusters collapse into one "cluster" entry and only titles are compared,
     * not counts.
     */
    private Set<String> shown() {
        Set<String> titles = new HashSet<>();
        for (Marker marker : map.markers) {
            titles.add(Launch.name(marker));
        }
        return titles;
    }

    /**
     * First match in list order; "cluster" picks whichever cluster comes first.
     */
    private Marker marker(String title) {
        for (Marker marker : map.markers) {
            if (title.equals(Launch.name(marker))) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void startShowsTheEnabledTypesAsMarkersAndClusters() throws InterruptedException {
        start(true);
        // Six rows load. They are the two airfields that cluster at zoom 8, Romeo, Mike, Quebec,
        // and Hotel, which stays hidden because the helicopter type is off by default.
        assertEquals(6, Model.getInstance().airports.size());
        assertEquals(new HashSet<>(Arrays.asList("cluster", "Romeo", "Mike", "Quebec")), shown());
    }

    @Test
    public void eachTypeFollowsItsOwnPreferenceAndUnknownAlwaysShows() throws InterruptedException {
        // With both off, the two clustered airfields and Romeo go, leaving Mike and Quebec. The
        // settings test shows the clustered pair to be the open type and Romeo restricted.
        prefs.edit().putBoolean(GeneralPreferences.OPEN, false)
                .putBoolean(GeneralPreferences.RESTRICTED, false).commit();
        start(true);
        assertEquals(new HashSet<>(Arrays.asList("Mike", "Quebec")), shown());
    }

    @Test
    public void missingProviderToastsOpensTheStoreAndCloses() throws InterruptedException {
        Main main = start(false);
        assertEquals(app.getString(R.string.data_provider_not_found), ShadowToast.getTextOfLatestToast());
        // Robolectric starts this without resolving any activity, since checkActivities is off
        // unless a test turns it on.
        assertEquals("market://details?id=org.exampledev.viewer",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
        // Loading never finished, unlike the empty-provider case, where the query ran but returned
        // no rows.
        assertFalse(Model.getInstance().db_loaded);
    }

    @Test
    public void providerWithNoRowsCountsAsNoDataAndFallsBackToTheWebStore() throws Exception {
        // An empty file gives a cursor with zero rows.
        File empty = File.createTempFile("airports", ".csv");
        empty.deleteOnExit();
        System.setProperty("airports", empty.getPath());
        // No market app answers; only the web page does.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=org.exampledev.viewer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        Main main = start(true);
        assertEquals(app.getString(R.string.data_provider_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
        assertTrue(main.isFinishing());
        // The query itself succeeded, so db_loaded is true even with no airports.
        assertTrue(Model.getInstance().db_loaded);
    }

    @Test
    public void withoutPermissionMainAsksForBothAndAGrantSetsOnlyItsFlag() throws InterruptedException {
        // Taking back setUp's one grant leaves neither permission held.
        shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION);
        Main main = start(true);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);
        assertFalse(map.isMyLocationEnabled());

        // Code 1 with both denied sets neither flag. Main does not answer code 3, so even a full
        // grant there leaves both flags false.
        main.onRequestPermissionsResult(1, LOCATION, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        main.onRequestPermissionsResult(3, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertFalse(main.isAccessFineLocationGranted || main.isAccessCoarseLocationGranted);
        // Code 2 sets only the coarse flag from its grant. Code 1 with a grant in first place then
        // sets fine.
        main.onRequestPermissionsResult(2, LOCATION, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertFalse(main.isAccessFineLocationGranted);
        assertTrue(main.isAccessCoarseLocationGranted);
        main.onRequestPermissionsResult(1, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertTrue(main.isAccessFineLocationGranted);
    }

    @Test
    public void withOnePermissionHeldTheLocationLayerIsOn() throws InterruptedException {
        Main main = start(true);
        // Coarse alone is enough: Main asks for nothing and turns the location layer on.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void settingsChangedThereRefilterTheMarkersOnReturn() throws InterruptedException {
        Main main = start(true);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // The menu item starts Settings for a result. That intent is replayed into a real Settings
        // activity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        ((CheckBoxPreference) settings.findPreference(GeneralPreferences.OPEN)).setChecked(false);
        ((CheckBoxPreference) settings.findPreference(GeneralPreferences.HELICOPTER)).setChecked(true);
        settings.finish();
        // Result code 0 with no data is what Settings returns, and Main must refilter on it. Open
        // off removes the clustered pair, and helicopter on adds Hotel.
        shadowOf(main).receiveResult(intent, 0, null);
        Launch.settle(main);
        assertEquals(new HashSet<>(Arrays.asList("Romeo", "Mike", "Hotel", "Quebec")), shown());
    }

    @Test
    public void infoShowsTheNameAndVersion() throws InterruptedException {
        Main main = start(true);
        shadowOf(main).clickMenuItem(R.id.menu_info);
        // The dialog fragment is shown through a fragment transaction, which runs only once the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(dialog).getTitle());
        assertEquals("Airfield map 1.8", shadowOf(dialog).getMessage());
    }

    @Test
    public void clusterTapsToastTheCountAndTheInfo() throws InterruptedException {
        start(true);
        Marker cluster = marker("cluster");
        // True means Main consumed the tap, so a real map would neither centre on the marker nor
        // open its info window. The toast counts the cluster's two airfields.
        assertTrue(map.onMarkerClickListener.onMarkerClick(cluster));
        assertEquals("2 airports", ShadowToast.getTextOfLatestToast());
        map.onInfoWindowClickListener.onInfoWindowClick(cluster);
        assertEquals("cluster info", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void airfieldTapAsksToOpenItInTheDataApp() throws InterruptedException {
        start(true);
        // An info-window tap on an airfield toasts its code, LFRR for Romeo.
        map.onInfoWindowClickListener.onInfoWindowClick(marker("Romeo"));
        assertEquals("LFRR", ShadowToast.getTextOfLatestToast());

        assertTrue(map.onMarkerClickListener.onMarkerClick(marker("Romeo")));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Airfield LFRR", shadowOf(dialog).getTitle());
        // Negative closes the dialog and starts nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Positive on Mike's dialog sends ACTION_VIEW with an airport-scheme URI that carries the
        // code LFMM as its fragment.
        map.onMarkerClickListener.onMarkerClick(marker("Mike"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("airport:/A#LFMM", view.getDataString());
    }

    @Test
    public void everyCameraMoveIsKeptAndTheNextStartRestoresIt() throws InterruptedException {
        start(true);
        // Target, zoom, tilt and bearing all differ from setUp's camera at 45, 7, zoom 8.
        CameraPosition moved = new CameraPosition(new LatLng(44.5, 5.25), 9, 10, 20);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(moved));
        assertSame(moved, Model.getInstance().position);
        // Latitude is saved as a string, in the same key setUp wrote.
        assertEquals("44.5", prefs.getString("lat", null));
        assertEquals(9, prefs.getFloat("zoom", 0), 0);
        controller.destroy();

        // The second start must bring back all four parts, tilt 10 and bearing 20 included.
        start(true);
        CameraPosition restored = map.getCameraPosition();
        assertEquals(moved.target, restored.target);
        assertEquals(9, restored.zoom, 0);
        assertEquals(10, restored.tilt, 0);
        assertEquals(20, restored.bearing, 0);
    }

    @Test
    public void airportOrderAndPreferenceDefaults() {
        // The constructor takes code, name, type, latitude, longitude and altitude, but toString
        // lists type last.
        Airport a = new Airport("LFAA", "Alpha", "C", 45.0, 6.0, 100);
        Airport b = new Airport("LFAC", "Charlie", "C", 46.0, 6.0, 100);
        Airport c = new Airport("LFAB", "Bravo", "C", 45.0, 7.0, 100);
        List<Airport> airports = new ArrayList<>(Arrays.asList(b, c, a));
        Collections.sort(airports);
        // Alpha, Bravo, Charlie is ascending by latitude then longitude, and equally by code and
        // by name.
        assertEquals(Arrays.asList(a, c, b), airports);
        assertEquals(0, a.compareTo(a));
        assertEquals("code=LFAA;nom=Alpha;latitude=45.0;longitude=6.0;altitude=100;type=C", a.toString());

        // setUp wrote none of the type keys, so these are the defaults. Helicopter off is why
        // Hotel is missing from the first test.
        GeneralPreferences preferences = new GeneralPreferences(app);
        assertTrue(preferences.isOpen() && preferences.isRestricted() && preferences.isMoutain());
        assertFalse(preferences.isHelicopter());
    }
}
