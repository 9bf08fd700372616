/*
 * A dialog button listener that only closes its dialog, whichever button was pressed.
 */
package com.fenvenix.shortcake_sf_doctor.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
