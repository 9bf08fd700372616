/*
 * Builds backend photo URLs from a base address read from the server.url system property on every
 * call, so setting that property redirects every later URL.
 */
package com.fenvenix.shortcake_sf_doctor.common;

/**
 * The backend's address, read in one place: the system property {@code server.url}
 * (default: the address the app was written for), and the image URLs built on it.
 */
public class ServerUrls {
	public static final String DEFAULT_BASE_URL = "http://203.0.113.10:9000";

	public static String getBaseUrl() {
		return System.getProperty("server.url", DEFAULT_BASE_URL);
	}

	/** A user's photo by user id. */
	public static String getFriendPicUrl(String userId) {
		// For user id "u1" this is the base followed by "/sample-web-external/user/photo/u1.do".
		return getBaseUrl() + "/sample-web-external/user/photo/" + userId + ".do";
	}

	/** A patient's avatar by user id. */
	public static String getAvatarUrl(String userId) {
		return getFriendPicUrl(userId);
	}

	/** A photo by the md5 of its bytes. */
	public static String getFriendPicByMd5Url(String md5) {
		return getBaseUrl() + "/sample-web-external/user/photo/md5/" + md5 + ".do";
	}
}
