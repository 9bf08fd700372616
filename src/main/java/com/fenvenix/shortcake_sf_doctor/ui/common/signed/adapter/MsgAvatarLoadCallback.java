/*
 * Applies a downloaded avatar to a message row when the image loader finishes, and falls back to a
 * placeholder when no bitmap came back.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.viewbean.MsgSignFamilyBean;

class MsgAvatarLoadCallback implements ImageDownLoader.ImageLoadCallback {

	final MsgSignFamilyAdapter adapter;

	private final MsgSignFamilyBean msg;

	MsgAvatarLoadCallback(MsgSignFamilyAdapter msgSignFamilyAdapter, MsgSignFamilyBean bean) {
		this.adapter = msgSignFamilyAdapter;
		this.msg = bean;
	}


	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// The row is looked up by message id at delivery time; if it scrolled away or now shows
		// another message, the lookup is null and nothing is drawn.
		ImageView view = (ImageView) adapter.listView
				.findViewWithTag(msg.getMsgId());
		// 确保用正确的图像用于显示
		if (view != null) {
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.nophoto));
			}
		}
	}

}
