package com.fenvenix.shortcake_sf_doctor.common;

import android.app.Activity;

/**
 * Base of the app's screens. Each subclass sets up its own title bar and progress dialog and adds
 * itself to SysApplication's activity stack.
 */
public class BaseActivity extends Activity {
}
