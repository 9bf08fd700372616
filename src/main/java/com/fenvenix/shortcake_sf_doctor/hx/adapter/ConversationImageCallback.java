/*
 * Callback given to ImageDownLoader for one conversation row: when a download finishes, it writes
 * the result into that row's avatar view.
 */
package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;

/**
 * Puts a finished download into the conversation row's avatar, or nophoto when the bitmap is null.
 * A null view makes it a no-op.
 */
class ConversationImageCallback implements ImageDownLoader.ImageLoadCallback {
	/**
	 * Kept only for its activity, which supplies the resources for the nophoto fallback drawable.
	 */
	final ConversationListAdapter adapter;
	private final ImageView imageView;

	ConversationImageCallback(final ConversationListAdapter conversationListAdapter, final ImageView iv) {
		adapter = conversationListAdapter;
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
