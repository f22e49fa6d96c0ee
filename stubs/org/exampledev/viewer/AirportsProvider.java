/*
 * Stand-in for the data app's content provider of airfields, which is not part of this app: it
 * answers every query with the rows of the CSV file that the system property "airports" names,
 * one airfield a line as code,name,type,latitude,longitude,altitude.
 */
package org.exampledev.viewer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AirportsProvider extends ContentProvider {
    private static final String[] COLUMNS = {"code", "name", "type", "latitude", "longitude", "altitude"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("airports")))) {
                cursor.addRow(line.split(","));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
