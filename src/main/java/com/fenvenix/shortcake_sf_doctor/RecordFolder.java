/*
 * Holds the audio recording folder path, computed once from the external storage root when the
 * class loads.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件目录 (api/AudioRecorder): ends with a separator, since file names are appended to it.
 */
public class RecordFolder {

	/**
	 * Example: a root of /sdcard gives /sdcard/shortcake/record/.
	 */
	public static String recordDir = Environment.getExternalStorageDirectory() + File.separator + "shortcake"
			+ File.separator + "record" + File.separator;
}
