/*
 * Splash screen that shows the index layout and hands control to IndexUMService, which picks the
 * next screen.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.os.Bundle;

import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.IndexUMService;

/**
 * 启动页: IndexUMService checks for an update and the zone config, then opens the main screen or
 * the login screen and finishes this one.
 */
public class IndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        // The layout is set first so the splash is visible while the update check runs.
        new IndexUMService(this).checkUpdate();
    }
}
