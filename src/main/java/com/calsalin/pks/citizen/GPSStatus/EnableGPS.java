/*
 * Shows a themed dialog saying location is off: Settings opens the system location settings and
 * Cancel just closes the dialog.
 */
package com.calsalin.pks.citizen.GPSStatus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.calsalin.pks.citizen.R;

/*
 * Asks the user to turn location on and opens the location settings when they agree.
 */
public class EnableGPS {
    Context mContext;

    /**
     * The context is kept for both the dialog and the later settings launch.
     */
    public EnableGPS(Context ctx) {
        mContext = ctx;
    }

    public void enableGPSLocation() {
        new AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                .setMessage("Location is turned off. Turn on location to see where you are?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen for location sources; this code does not check
                        // whether location is on afterwards.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
