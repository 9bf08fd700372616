/*
 * Hands a downloaded avatar to the ImageView of one warning row: it sets the bitmap, uses the
 * nophoto drawable when no bitmap came back, and does nothing when no view was found. The adapter
 * is used only to reach its activity's resources.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;

class AbnormalWarnImageCallback implements ImageDownLoader.ImageLoadCallback {
	final AbnormalWarnAdapter adapter;
	private final ImageView imageView;

	AbnormalWarnImageCallback(final AbnormalWarnAdapter abnormalWarnAdapter, final ImageView iv) {
		adapter = abnormalWarnAdapter;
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
