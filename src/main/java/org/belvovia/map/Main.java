/*
 * Shows airports from a content provider as clustered markers on a Google map. onCreate loads the
 * provider's rows once into the shared Model singleton. If that fails, it opens the data app's
 * store page and finishes. Otherwise it asks for location permission and, unless Model says the
 * map is already set up, requests the map asynchronously. When the map is ready, continueSetUp
 * restores the saved camera, wires a ClusterManager and AirportRenderer, and runs AddMarkerTask,
 * which filters airports by the type switches in GeneralPreferences and clusters them. The Model
 * flags db_loaded and map_setup gate reloading and setup, and onDestroy saves the camera and
 * resets both flags.
 */
package org.belvovia.map;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

import org.belvovia.map.command.Info;
import org.belvovia.map.command.ShowDialogAirport;
import org.belvovia.map.model.Airport;
import org.belvovia.map.model.Model;

public class Main extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener,
                   ClusterManager.OnClusterClickListener<Airport>,
                   ClusterManager.OnClusterInfoWindowClickListener<Airport>,
                   ClusterManager.OnClusterItemClickListener<Airport>,
                   ClusterManager.OnClusterItemInfoWindowClickListener<Airport>,
                   ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Request code for the Settings screen, and the result code onActivityResult accepts from it;
     * because 0 is also the platform's RESULT_CANCELED value, leaving Settings with Back matches
     * as well.
     */
    public static final int CHANGE_CONFIGURATION_REQUEST = 0;
    public static final int CHANGE_CONFIGURATION_OK = 0;

    /**
     * Request codes for the location permission prompt; onCreate sends START_GPS_REQUEST, and
     * onRequestPermissionsResult treats both codes alike.
     */
    private static final int START_GPS_REQUEST = 1;
    private static final int STOP_GPS_REQUEST = 2;


    private static final String TAG_NAME = Main.class.getSimpleName();
    /**
     * Content URI queried for the airport rows whenever Model reports nothing loaded.
     */
    private static final String URI="content://org.exampledev.provider.vacatlasviewer/airports";

    /**
     * Null until onMapReady assigns it, so onDestroy, onSharedPreferenceChanged and
     * onRequestPermissionsResult test it before use.
     */
    private GoogleMap mGoogleMap;

    private SharedPreferences prefs;
    private GeneralPreferences preferences;

    /**
     * Created in continueSetUp; AddMarkerTask clears it, fills it and reclusters it.
     */
    private ClusterManager<Airport> mClusterManager;

    /**
     * Only the OR of these two flags is ever read, so either grant is enough to turn on the
     * location layer.
     */
    boolean isAccessFineLocationGranted = false;
    boolean isAccessCoarseLocationGranted = false;

    public void onConfigurationChanged(Configuration newConfig) {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onConfigurationChanged()");}
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onCreate()");}
        super.onCreate(savedInstanceState);

        // Read by AddMarkerTask for the per-type display switches.
        preferences = new GeneralPreferences(getApplicationContext());

        setContentView(R.layout.map2);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This registration is paired with the unregister call in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);

        boolean error = false;
        // The provider is queried only while Model says nothing is loaded; onDestroy clears the
        // flag, so a fresh activity reloads.
        if (!Model.getInstance().db_loaded) {
            ContentResolver cr = getApplication().getContentResolver();
            if (cr != null) {
                // With an empty selection and an empty sort order, every row comes back in the
                // provider's own order.
                Cursor res = cr.query(Uri.parse(URI), null, "", null, "");
                if (res != null) {
                    // A new list replaces whatever Model held before the rows are added.
                    Model.getInstance().airports = new ArrayList<Airport>();
                    if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "results=" + res.getCount());}
                    if (res.getCount() > 0) {
                        while (res.moveToNext()) {
                            // Columns 0 to 2 are read as strings, 3 and 4 as doubles and 5 as an
                            // int, and passed in that order to the Airport constructor.
                            Airport item = new Airport(res.getString(0), res.getString(1),
                                    res.getString(2), res.getDouble(3), res.getDouble(4),
                                    res.getInt(5));
                            if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {
                                Log.d(TAG_NAME, item.toString());
                            }
                            Model.getInstance().airports.add(item);
                        }
                        Log.d(TAG_NAME, "Airport size : "+Model.getInstance().airports.size() );
                    } else {
                        // An empty result also counts as an error, yet the cursor is still closed
                        // and db_loaded still set before the error path finishes the activity;
                        // onDestroy then clears the flag again.
                        error = true;
                    }
                    Log.d(TAG_NAME, "closing results");
                    res.close();
                    Model.getInstance().db_loaded = true;
                } else {
                    if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "cursor isNull !"); }
                    error = true;
                }
            } else {
                error = true;
            }
        }
        // Without data the screen is closed and the store page of the data app is opened, with the
        // web page as the fallback when no market handler exists; the steps below are skipped.
        if (error) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.data_provider_not_found), Toast.LENGTH_LONG).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=org.exampledev.viewer")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=org.exampledev.viewer")));
            } finally {
                // Because this is in finally, the activity closes even when the fallback web
                // intent also fails to start.
                finish();
            }
            return;
        }


        // The prompt appears only when neither permission is held; if either one is held, both
        // flags are set, which is enough since only their OR is read.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in onRequestPermissionsResult while map setup below goes
            // on, so continueSetUp may first run with both flags false.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION}, START_GPS_REQUEST);
        } else {
            isAccessFineLocationGranted = true;
            isAccessCoarseLocationGranted = true;
        }

        // Model.map_setup is set in onMapReady and cleared in onDestroy, so setup is skipped only
        // after an earlier onMapReady with no onDestroy since.
        if (!Model.getInstance().map_setup) {
            setUpMap();
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    public void onStart() {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onStart()");}
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onCreateOptionsMenu()");}
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onPrepareOptionsMenu()");}
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onOptionsItemSelected()");}

        // The up button closes the screen, Settings opens for a result handled in
        // onActivityResult, and info runs the Info command with the fragment manager.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.menu_settings: {
                startActivityForResult(new Intent(getApplicationContext(),
                                Settings.class),
                        CHANGE_CONFIGURATION_REQUEST);
                return true;
            }
            case R.id.menu_info: {
                new Info(getSupportFragmentManager(), getApplicationContext()).execute();
                return true;
            }
        }

        // Returning false lets other handlers see menu items this switch does not know.
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Markers are rebuilt after Settings so changed type switches take effect, but only when
        // airport data is loaded.
        if (requestCode==CHANGE_CONFIGURATION_REQUEST && resultCode==CHANGE_CONFIGURATION_OK) {
            if (Model.getInstance().db_loaded) {
                new AddMarkerTask().execute();
            }
        }
    }


    @Override
    public void onResume() {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onResume()");}
        super.onResume();
    }

    private double calculateDistanceBetweenMarkers() {
        Projection projection = mGoogleMap.getProjection();
        if (projection == null) {
            return 0.1;
        }
        Point p0 = projection.toScreenLocation(new LatLng(0, 0));
        if (p0 == null) {
            return 0.1;
        }
        Point p1 = new Point(p0.x + getResources().getDimensionPixelSize(R.dimen.distance_between_markers), p0.y);
        LatLng distance = projection.fromScreenLocation(p1);
        if (distance == null) {
            return 0.1;
        }
        return distance.longitude;
    }

    private void continueSetUp() {
        // Latitude and longitude are stored as strings and the rest as floats, matching the writes
        // in onDestroy and OnCameraChangeListener; with nothing saved yet, the camera starts at
        // 0,0 with zoom, bearing and tilt all 0.
        String prefLat = prefs.getString("lat", "0.0");
        String prefLng = prefs.getString("lng", "0.0");
        float prefZm = prefs.getFloat("zoom", 0.0F);
        float prefBr = prefs.getFloat("brg", 0.0F);
        float prefTl = prefs.getFloat("tlt", 0.0F);
        Log.d(TAG_NAME, "loading lat=" + prefLat);
        Log.d(TAG_NAME, "loading lng=" + prefLng);
        Log.d(TAG_NAME, "loading brg=" + prefBr);
        Log.d(TAG_NAME, "loading tlt=" + prefTl);

        // A saved "45.5" parses to 45.5; a stored string that is not a number would make
        // parseDouble throw NumberFormatException.
        LatLng loc = new LatLng(Double.parseDouble(prefLat), Double.parseDouble(prefLng));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(loc).
                        zoom(prefZm).
                        bearing(prefBr).
                        tilt(prefTl).build();
        // Animates from the map's current view to the restored position rather than jumping there.
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // The location layer needs one of the location permissions; a later grant turns it on in
        // onRequestPermissionsResult.
        if (isAccessFineLocationGranted || isAccessCoarseLocationGranted ) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<>(this, mGoogleMap);

        if (mGoogleMap != null) {
            // Remove all map markers
            mGoogleMap.clear();

            // Single airports get the custom icon built by getBitmap.
            mClusterManager.setRenderer(new AirportRenderer(mGoogleMap, mClusterManager));

            // Point the map's listeners at the listeners implemented by the cluster manager.
            mGoogleMap.setOnCameraIdleListener(mClusterManager);
            // The camera idle listener lets the manager recluster after each pan or zoom, and
            // marker and info window clicks go through it to the four callbacks this activity
            // implements.
            mGoogleMap.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnInfoWindowClickListener(mClusterManager);
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterInfoWindowClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);
            mClusterManager.setOnClusterItemInfoWindowClickListener(this);

            mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

            if (Model.getInstance().db_loaded) {
                // Filtering and clustering happen in AddMarkerTask, and only once data is present.
                new AddMarkerTask().execute();
            }
        }
    }

    private void setUpMap() {
        // The fragment with id map comes from layout map2, which onCreate sets as the content
        // view.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The callback runs later on the main thread, so nothing after this call can rely on
        // mGoogleMap being set yet.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // Each camera move is also stored in Model and in the preferences by
                // OnCameraChangeListener.
                mGoogleMap.setOnCameraChangeListener(new OnCameraChangeListener(getApplicationContext()));
                // This is the flag onCreate checks to skip setUpMap; it is set only once a map
                // exists.
                Model.getInstance().map_setup = true;
                continueSetUp();
            }
        });

    }

    @Override
    public void onPause() {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onPause()");}
        super.onPause();
    }

    @Override
    public void onStop() {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onStop()");}
        super.onStop();
    }

    @Override
    public void onRestart() {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onRestart()");}
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onDestroy()");}

        // The map may not be ready yet, e.g. when the activity finishes right away in onCreate()
        if (mGoogleMap != null) {
            Log.d(TAG_NAME, "saving camera");
            // These are the same keys and types that continueSetUp reads, so the next start
            // restores this view; lat and lng are turned into strings by concatenation, e.g. 45.5
            // becomes "45.5".
            prefs.edit().putString("lat", "" + mGoogleMap.getCameraPosition().target.latitude).commit();
            prefs.edit().putString("lng", "" + mGoogleMap.getCameraPosition().target.longitude).commit();
            prefs.edit().putFloat("brg", mGoogleMap.getCameraPosition().bearing).commit();
            prefs.edit().putFloat("tlt", mGoogleMap.getCameraPosition().tilt).commit();
            prefs.edit().putFloat("zoom", mGoogleMap.getCameraPosition().zoom).commit();
        }

        prefs.unregisterOnSharedPreferenceChangeListener(this);

        // Clearing the list and both flags makes the next onCreate query the provider and set the
        // map up again.
        if (Model.getInstance().airports != null) {
            Model.getInstance().airports.clear();
        }
        Model.getInstance().db_loaded = false;
        Model.getInstance().map_setup = false;

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {Log.d(TAG_NAME, "onSaveInstanceState()");}
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Log.d(TAG_NAME, "onSharedPreferenceChanged() " + key);
        if (mGoogleMap != null) {
            key.startsWith("KEY_");
        }
    }

    @Override
    public boolean onClusterClick(Cluster<Airport> cluster) {
        // Show a toast with some info when the cluster is clicked.
        String title = String.format(getString(R.string.airports), cluster.getSize());
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
        // Returning true consumes the click, so the map does not also run its default marker
        // handling.
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<Airport> cluster) {
        Toast.makeText(this, "cluster info",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onClusterItemClick(Airport airport) {
        if (airport != null) {
            // The dialog command receives the tapped airport; a null item returns false and leaves
            // the click to the map's default handling.
            new ShowDialogAirport(getSupportFragmentManager(), getApplicationContext()).execute(airport);
            return true;
        }
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(Airport airport) {
        Toast.makeText(this, airport.code,
                Toast.LENGTH_SHORT).show();
    }

    private Bitmap getBitmap(Airport airport) {
        // Marker icon for the airport type, with the airport code drawn below it
        Log.d(TAG_NAME, "Added : "+airport.code);

        Bitmap icon=null;

        // Types C, R, A, H and ? each pick their own drawable.
        if (airport.type.equals("C")) {
            icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.cap);
        } else if (airport.type.equals("R")) {
            icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.restreint);
        } else if (airport.type.equals("A")) {
            icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.altiport);
        } else if (airport.type.equals("H")) {
            icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.helistation);
        } else if (airport.type.equals("?")) {
            icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.inconnu);
        }
        // One paint serves both the icon draw and the yellow, centred label text.
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.text_size));

        Rect r = new Rect();
        // The bounds of the code text at the configured size decide how much room the label needs.
        paint.getTextBounds(airport.code, 0, airport.code.length(), r);

        // The width is the icon width when the icon is wider than the text, otherwise the text
        // width plus 2; the height stacks icon, text and 2 pixels. E.g. a 32 by 32 icon with a 40
        // by 12 label gives 42 by 46.
        Bitmap result = Bitmap.createBitmap(icon.getWidth()>r.width()?icon.getWidth():r.width()+2,
                                            icon.getHeight()+r.height()+2,
                                            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The icon sits at the top, centred when the canvas is wider; in the example above it
        // starts at x = (42 - 32) / 2 = 5.
        canvas.drawBitmap(icon, canvas.getWidth()>icon.getWidth()?(canvas.getWidth()-icon.getWidth())/2:0, 0, paint);
        // With centre alignment, x at half the width centres the label, and y at the full height
        // puts its baseline on the bottom edge.
        canvas.drawText(airport.code, canvas.getWidth()/2, canvas.getHeight(), paint);
        // The decoded drawable is no longer needed once it has been drawn into result.
        icon.recycle();
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG_NAME, "onRequestPermissionsResult() with requestCode="+requestCode);
        // Both request codes go through the same handling.
        if (requestCode == START_GPS_REQUEST || requestCode == STOP_GPS_REQUEST) {
            // permissions and grantResults are parallel arrays; a grant only ever sets its flag to
            // true, and a denial leaves the flag as it was.
            for(int i = 0; i <grantResults.length; i++ ) {
                if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                        && grantResults[i]== PackageManager.PERMISSION_GRANTED) {
                    isAccessFineLocationGranted = true;
                } else if (android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])
                        && grantResults[i]== PackageManager.PERMISSION_GRANTED) {
                    isAccessCoarseLocationGranted = true;
                }
            }
            // If the map is not ready yet, continueSetUp reads the flags later and enables the
            // layer itself.
            if (mGoogleMap != null && (isAccessFineLocationGranted || isAccessCoarseLocationGranted)) {
                mGoogleMap.setMyLocationEnabled(true);
            }
        }
    }


    /**
     * Draws each airport as an icon labelled with its code.
     */
    private class AirportRenderer extends DefaultClusterRenderer<Airport> {

        /**
         * The superclass receives the application context rather than the activity.
         */
        public AirportRenderer(GoogleMap map, ClusterManager<Airport> clusterManager) {
            super(getApplicationContext(), map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(Airport airport, MarkerOptions markerOptions) {
            // Anchor 0.5, 0.5 puts the icon's centre on the airport's position, and the title
            // shows the nom field in the info window.
            markerOptions
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmap(airport)))
                    .title(airport.nom).anchor(0.5f, 0.5f);

        }

        @Override
        protected void onBeforeClusterRendered(Cluster<Airport> cluster, MarkerOptions markerOptions) {
            // Clusters keep the library's default look.
            super.onBeforeClusterRendered(cluster, markerOptions);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Render as a cluster as soon as it holds more than one airport.
            return cluster.getSize() > 1;
        }
    }


    /*
     * Adds the airports whose type is enabled in the preferences to the cluster manager
     */
    public class AddMarkerTask extends AsyncTask<Void,Void,Void> {
        /**
         * Shadows the outer TAG_NAME so this task logs under its own class name.
         */
        private final String TAG_NAME = AddMarkerTask.class.getSimpleName();

        private List<ClusterItem> options;
        private List<Airport> airports;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background pass, so old markers are removed before
            // the filtered set is added again.
            mClusterManager.clearItems();
            // A copy taken on the UI thread, so onDestroy clearing the shared list there cannot
            // change what the background pass reads.
            airports = new ArrayList<>(Model.getInstance().airports);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final Void... arg0) {
            Log.d(TAG_NAME, "AddMarkerTask()");

            options = new ArrayList<>();
            for (int i=0; i<airports.size(); i++) {
                Airport item = airports.get(i);
                // && binds tighter than ||, so each type pairs with its own switch; e.g. an R
                // airport is added only when isRestricted() is true, while type ? is added
                // whatever the settings.
                if (item.type.equals("C") && preferences.isOpen() ||
                        item.type.equals("R") && preferences.isRestricted() ||
                        item.type.equals("H") && preferences.isHelicopter() ||
                        item.type.equals("A") && preferences.isMoutain() ||
                        item.type.equals("?")) {
                    mClusterManager.addItem(item);
                }
                Log.d(TAG_NAME, "Adding airport : " + item.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after every add, so the renderer draws the new set in one
            // pass.
            mClusterManager.cluster();
        }
    }



}
