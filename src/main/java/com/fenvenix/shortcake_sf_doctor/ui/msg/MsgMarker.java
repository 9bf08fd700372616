package com.fenvenix.shortcake_sf_doctor.ui.msg;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface MsgMarker {


}
