package com.fenvenix.shortcake_sf_doctor;

import android.view.View;

import com.fenvenix.shortcake_sf_doctor.ui.msg.ChatAllHistoryFragment;

class ChatHideFragmentTask implements Runnable {
    final MainActivity.ConnectionListener owner;

    ChatHideFragmentTask(final MainActivity.ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final ChatAllHistoryFragment chatFragment = owner.activity.helper
                .getCurrentFragment();
        // Either the fragment or its error layout may be null, and both are checked before hiding.
        if (chatFragment != null && chatFragment.errorLayout != null) {
            chatFragment.errorLayout.setVisibility(View.GONE);
        }
    }
}
