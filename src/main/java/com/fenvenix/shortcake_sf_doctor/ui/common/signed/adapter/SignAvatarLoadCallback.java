/*
 * Puts a downloaded avatar into the ImageView captured when the request was made. When the
 * download gave no bitmap, it uses a default picture chosen from the person's sex.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

class SignAvatarLoadCallback implements ImageDownLoader.ImageLoadCallback {

	final SignFamilyAdapter adapter;

	private final ImageView imageView;

	private final SignFamilyBean bean;

	SignAvatarLoadCallback(SignFamilyAdapter signFamilyAdapter, ImageView view, SignFamilyBean bean) {
		this.adapter = signFamilyAdapter;
		this.imageView = view;
		this.bean = bean;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (imageView != null) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				// A sex of "1" picks the male default, any other non-empty value the female one,
				// and an empty value the generic placeholder.
				if (!StringUtil.isEmpty(bean.getSex())) {
					imageView.setImageDrawable(
							"1".equals(bean.getSex()) ? this.adapter.context.getResources().getDrawable(R.drawable.default_male_photo) : this.adapter.context.getResources().getDrawable(R.drawable.default_female_photo));
				}else{
					imageView.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.nophoto));
				}
			}
		}
	}

}
