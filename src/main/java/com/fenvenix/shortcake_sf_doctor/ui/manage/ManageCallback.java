/*
 * Empty interface that declares no methods for implementers.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

public interface ManageCallback {
}
