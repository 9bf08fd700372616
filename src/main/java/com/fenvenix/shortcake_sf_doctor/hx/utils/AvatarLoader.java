/*
 * Sets avatar images from the image cache, choosing a sex-based default when nothing is cached.
 * getFriendSex looks up a friend's stored sex in the form loadAvatar's sex argument expects.
 */
package com.fenvenix.shortcake_sf_doctor.hx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;

/**
 * 头像显示: the cached avatar of a user id (or md5), else the default photo for the sex
 * ("1" 男, "2" 女, anything else nophoto). Downloads are left to the lists' scroll loaders.
 */
public class AvatarLoader {

	public static void loadAvatar(Context context, String key, ImageView imageView, String sex) {
		// A null key skips the cache lookup and goes straight to the sex default.
		Bitmap bitmap = key == null ? null : new ImageDownLoader(context).getCachedBitmap(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if ("1".equals(sex)) {
			imageView.setImageResource(R.drawable.default_male_photo);
		} else if ("2".equals(sex)) {
			imageView.setImageResource(R.drawable.default_female_photo);
		} else {
			imageView.setImageResource(R.drawable.nophoto);
		}
	}

	/**
	 * The sex of a local friend ("" when unknown), as loadAvatar takes it.
	 */
	public static String getFriendSex(String patientId, Context context) {
		UserFriendRecord record = new FriendService(context).findFriendRecord(patientId, context);
		// The Integer sex 1 becomes "1", matching loadAvatar's check. A missing friend or a
		// missing sex gives "", which loadAvatar draws as nophoto.
		return record == null || record.getSex() == null ? "" : record.getSex().toString();
	}
}
