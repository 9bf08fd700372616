/*
 * Read-only login result holding the user's id and name, with no setters.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

/**
 * 登录结果：userId is also the chat user name.
 */
public class LoginResultInfo {
	private String userId;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
