package org.belvovia.map;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Check boxes for the airport types that Main shows, kept in the default shared preferences under
 * the keys of GeneralPreferences. It sets no result, so Main gets result code 0 back.
 */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
