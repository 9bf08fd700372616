/*
 * A dialog button listener that closes the dialog and then logs out through the SessionManager
 * singleton, using the context it was given at construction.
 */
package com.fenvenix.shortcake_sf_doctor.common;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvenix.shortcake_sf_doctor.SessionManager;

class LogoutClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    
    LogoutClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SessionManager.getInstance().logout(context);
    }
}
