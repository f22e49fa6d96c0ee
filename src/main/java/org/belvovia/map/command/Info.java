/*
 * Shows a dialog through a DialogFragment placed on the given fragment manager under the tag
 * "info". Its title is the info string, its message is the app name, a space and the build's
 * version name, and its one OK button only closes it.
 */
package org.belvovia.map.command;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.belvovia.map.BuildConfig;
import org.belvovia.map.R;

/**
 * Shows the application name and version.
 */
public class Info {

    private FragmentManager fragmentMgr = null;

    public Info(FragmentManager fragmentManager, Context context) {
        this.fragmentMgr = fragmentManager;
    }

    public void execute() {
        new CustomDialog().show(fragmentMgr, "info");
    }

    /**
     * Static, so the fragment manager can recreate the dialog with its no-argument constructor
     * after a configuration change.
     */
    public static class CustomDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
            ad.setTitle(R.string.info)
                    .setMessage(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME)
                    .setPositiveButton(android.R.string.ok, null);
            return ad.create();
        }
    }
}
