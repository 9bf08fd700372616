/*
 * Receives the result of an image download and shows it in the avatar view it was built with. When
 * no bitmap arrives, it shows a default photo instead.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;

class AvatarLoadCallback implements ImageDownLoader.ImageLoadCallback {
    final PatientFragment fragment;
    private final ImageView imageView;

    AvatarLoadCallback(PatientFragment patientFragment, ImageView imageView) {
        this.fragment = patientFragment;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        // A null view leaves nothing to draw into, so the result is dropped.
        if (this.imageView != null) {
            if (bitmap != null) {
                this.imageView.setImageBitmap(bitmap);
            } else {
                // A failed download (null bitmap) still replaces whatever picture was there, using
                // the default male photo.
                this.imageView.setImageDrawable(this.fragment.activity.getResources().getDrawable(R.drawable.default_male_photo));
            }
        }
    }
}
