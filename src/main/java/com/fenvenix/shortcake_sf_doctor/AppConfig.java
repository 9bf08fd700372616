package com.fenvenix.shortcake_sf_doctor;

/**
 * 配置信息类
 */
public final class AppConfig {
	/**
	 * 是否为调试状态
	 */
	public final static boolean DEBUG = true;


}
