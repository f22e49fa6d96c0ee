/*
 * Reads four boolean flags from the app's default SharedPreferences. The constructor loads the
 * store once, and each getter then reads its key live, so values saved elsewhere show up on the
 * next call.
 */
package org.belvovia.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GeneralPreferences {
    public static final String HELICOPTER = "KEY_HELICOPTER";
    public static final String MOUNTAIN = "KEY_MOUNTAIN";
    public static final String OPEN = "KEY_OPEN";
    public static final String RESTRICTED = "KEY_RESTRICTED";
    private static final String TAG_NAME = GeneralPreferences.class.getSimpleName();
    private SharedPreferences prefs = null;

    public GeneralPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns true until a false value is stored under OPEN; the restricted and mountain getters
     * default the same way.
     */
    public boolean isOpen() {
        return this.prefs.getBoolean(OPEN, true);
    }

    public boolean isRestricted() {
        return this.prefs.getBoolean(RESTRICTED, true);
    }

    public boolean isMoutain() {
        return this.prefs.getBoolean(MOUNTAIN, true);
    }

    /**
     * Unlike the other three flags, this one defaults to false when nothing is stored.
     */
    public boolean isHelicopter() {
        return this.prefs.getBoolean(HELICOPTER, false);
    }
}
