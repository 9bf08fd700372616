/*
 * Receives the result of an asynchronous avatar download from ImageDownLoader and puts it into the
 * ImageView captured when the load was started, using the adapter's context for the fallback
 * drawables.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.FamilyMemberListBean;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

/** 异步加载图片的回调 */
class FamilyImageCallback implements ImageDownLoader.ImageLoadCallback {
	private final ImageView imageView;
	private final FamilyMemberListBean member;
	final FamilySignAdapter adapter;

	FamilyImageCallback(FamilySignAdapter adapter, ImageView imageView,
			FamilyMemberListBean member) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.member = member;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		 if (imageView != null) {
				// A null bitmap means the download produced no image, so a default picture is
				// shown instead: default_male_photo when sex is "1", default_female_photo for any
				// other non-empty sex, and nophoto when sex is empty.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					if (!StringUtil.isEmpty(member.getSex())) {// 根据性别加载头像
						imageView.setImageDrawable("1".equals(member.getSex()) ? adapter.context
								.getResources().getDrawable(
										R.drawable.default_male_photo)
								: adapter.context.getResources().getDrawable(
										R.drawable.default_female_photo));
					} else {
						imageView.setImageDrawable(adapter.context
								.getResources().getDrawable(R.drawable.nophoto));
					}
				}
			}
	}
}
