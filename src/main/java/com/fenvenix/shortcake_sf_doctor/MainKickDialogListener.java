/*
 * Dialog button handler that dismisses the clicked dialog, clears MainActivity's removedDialog
 * field, finishes MainActivity and opens LoginActivity.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

class MainKickDialogListener implements OnClickListener {
    final MainActivity activity;

    MainKickDialogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Clearing the field stops MainActivity from keeping a reference to a dialog that is
        // already dismissed.
        activity.removedDialog = null;
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
