/*
 * Body of the user-info update request with terminal and userPhoto. Only terminal can be set
 * directly, and userPhoto is filled by field name.
 */
package com.fenvenix.shortcake_sf_doctor.model.request;

/**
 * 用户信息修改请求。Filled by field name from the map of changed values and sent as JSON, so each
 * field is named as its JSON key.
 */
public class UserInfoUpdateRequest {
	private String terminal;
	private String userPhoto;

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
}
