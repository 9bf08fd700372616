/*
 * Empties and drops a shared static string list, then requests garbage collection; a null list is
 * accepted.
 */
package com.fenvenix.shortcake_sf_doctor;

import java.util.List;

/**
 * List缓存释放
 * 
 */
public class ListCacheReleaser {
	// 需要释放的list缓存
	public static List<String> cachedList;

	public static void releaseCache() {
		if (cachedList != null) {
			cachedList.clear();
		}
		cachedList = null;
		System.gc();
	}

}
