/*
 * A view click listener that finishes the Activity it was built with, whichever view was clicked.
 */
package com.fenvenix.shortcake_sf_doctor.common;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
