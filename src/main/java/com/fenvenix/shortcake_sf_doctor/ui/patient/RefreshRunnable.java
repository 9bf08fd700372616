/*
 * Starts a patient list refresh by showing the swipe-refresh spinner and asking a new
 * FriendService to reload the friend list.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.fenvenix.shortcake_sf_doctor.service.FriendService;

class RefreshRunnable implements Runnable {
    final PatientFragment fragment;

    RefreshRunnable(PatientFragment patientFragment) {
        this.fragment = patientFragment;
    }

    @Override
    public void run() {
        this.fragment.swipeRefreshLayout.setRefreshing(true);
        new FriendService(this.fragment.getActivity(), null).loadFriendList();
    }
}
