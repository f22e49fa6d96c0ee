/*
 * Shows a confirmation dialog for one airport and, when the positive button is pressed, starts a
 * view intent for an airport URI. execute builds a CustomDialog whose arguments carry only the
 * airport's code and type, then shows it through the fragment manager given to the constructor.
 * When the dialog is created, it reads those two values back for its title and for the click
 * handler, which builds the URI and starts it through the context stored by the constructor.
 */
package org.belvovia.map.command;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.belvovia.map.R;
import org.belvovia.map.model.Airport;

public class ShowDialogAirport {

    private FragmentManager fragmentMgr = null;
    private static Context context = null;
    private static final String TAG_NAME = ShowDialogAirport.class.getSimpleName();

    public ShowDialogAirport(FragmentManager fragmentManager, Context context) {
        this.context = context;
        this.fragmentMgr = fragmentManager;
    }

    public void execute(Airport airport) {
        // The fragment is shown under the fixed tag "tag".
        DialogFragment newDialog = CustomDialog.newInstance(airport);
        newDialog.show(fragmentMgr, "tag");

    }

    public static class CustomDialog extends DialogFragment {

        private Airport airport;

        public static CustomDialog newInstance(Airport airport) {
            CustomDialog fragment = new CustomDialog();
            // Supply the airport code and type as arguments.
            Bundle args = new Bundle();
            // The dialog is rebuilt from these two keys alone, and onCreateDialog reads them back
            // under the same names.
            args.putString("code", airport.code);
            args.putString("type", airport.type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            final String code = getArguments().getString("code");
            final String type = getArguments().getString("type");
            AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
            // The title is the localized title string, one space, then the code.
            ad.setTitle(getString(R.string.show_airport_title) + " " + code)
                    .setMessage(R.string.show_airport_message)
                    .setPositiveButton(R.string.show_airport_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int whichButton) {
                            if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {
                                Log.d(TAG_NAME, "ShowAirport() : " + code);
                            }
                            // The URI has the scheme airport, the type as its only path segment
                            // and the code as its fragment; appendPath encodes the segment.
                            Uri.Builder uriBuilder = new Uri.Builder().
                                    scheme("airport").appendPath(type).fragment(code);
                            if (Log.isLoggable(TAG_NAME, Log.DEBUG)) {
                                Log.d(TAG_NAME, "uriBuilder result=" + uriBuilder.toString());
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
                            // This flag lets the start work even when the stored context is not an
                            // activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.show_airport_cancel_button, new DialogInterface.OnClickListener() {
                        // Nothing is done here beyond the dialog's own dismissal.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int whichButton) {
                        }
                    });
            return ad.create();
        }

    }
}
