/*
 * Dialog button handler that closes the dialog and then offers the stored message as plain text to
 * any app handling ACTION_SEND.
 */
package com.fenvenix.shortcake_sf_doctor.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Hands the error message to an app that can send text (mail, chat), so the user can report it.
 */
class SubmitReportClickListener implements DialogInterface.OnClickListener {
    private final String message;
    private final Context context;

    SubmitReportClickListener(String message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser has no title and is shown each time, so the user picks the target app per
        // report.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
