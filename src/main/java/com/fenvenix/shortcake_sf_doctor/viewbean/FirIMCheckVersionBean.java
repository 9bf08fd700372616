/*
 * Read-only version-check result: a numeric build version, a display version string and the change
 * log, with no setters.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

/**
 * fir.im 版本检查结果
 */
public class FirIMCheckVersionBean {
	private int version;
	private String versionShort;
	private String changelog;

	public int getVersion() {
		return version;
	}

	public String getVersionShort() {
		return versionShort;
	}

	public String getChangelog() {
		return changelog;
	}
}
