/*
 * Ties avatar loading in the patient list to scrolling. Positions are recorded on every scroll,
 * loading is cancelled while the list moves, and the recorded visible range is loaded once it
 * stops.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.widget.AbsListView;

class PatientListScrollListener implements AbsListView.OnScrollListener {
    final PatientFragment fragment;

    PatientListScrollListener(PatientFragment patientFragment) {
        this.fragment = patientFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // When scrolling stops, load the range last reported by onScroll.
        if (i == SCROLL_STATE_IDLE) {
            this.fragment.loadVisibleImages(this.fragment.scrollFirstPosition, this.fragment.scrollItemCount);
        } else {
            this.fragment.cancelImageLoading();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        this.fragment.scrollFirstPosition = i;
        this.fragment.scrollItemCount = i1;
        // At the top with rows showing, images load right away, so the first screen gets avatars
        // without any scroll.
        if (this.fragment.scrollFirstPosition == 0 && i1 > 0) {
            this.fragment.loadVisibleImages(this.fragment.scrollFirstPosition, this.fragment.scrollItemCount);
        }
    }
}
