/*
 * Declares an interface with no members.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

public interface MsgMarker {


}
