package com.fenvenix.shortcake_sf_doctor;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Bound to the agreement view in RegisterActivity.initViews.
 */
class RegisterClickListener implements OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(final RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
