/*
 * Hands a downloaded avatar to the ImageView of one join-message row: it sets the bitmap, falls
 * back to the nophoto drawable when loading gave none, and skips everything when no view was
 * found. The adapter serves only to reach its activity's resources.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;

class JoinImageCallback implements ImageDownLoader.ImageLoadCallback {
	final JoinMessageAdapter adapter;
	private final ImageView imageView;

	JoinImageCallback(final JoinMessageAdapter joinMessageAdapter, final ImageView iv) {
		adapter = joinMessageAdapter;
		imageView = iv;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		if (imageView != null) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.nophoto));
			}
		}
	}

}
