package com.fenvenix.shortcake_sf_doctor.ui.manage;

/**
 * Empty interface that declares no members.
 */
public interface ManageCallback {
}
