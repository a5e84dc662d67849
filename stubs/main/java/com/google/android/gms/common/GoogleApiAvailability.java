// Stand-in for Google Play services' availability check (not served): services are always there
// (g() and isGooglePlayServicesAvailable() answer SUCCESS); the error dialog is a plain dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return instance; }

    public int g(Context context) { return ConnectionResult.SUCCESS; }
    public int isGooglePlayServicesAvailable(Context context) { return g(context); }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
