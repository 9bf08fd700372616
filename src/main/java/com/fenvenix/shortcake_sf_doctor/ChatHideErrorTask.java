/*
 * Posted to the UI thread by ConnectionListener.onConnected, it hides the messages tab's error
 * layout once the chat server is reachable again.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.view.View;

import com.fenvenix.shortcake_sf_doctor.ui.msg.ChatAllHistoryFragment;

class ChatHideErrorTask implements Runnable {
    final MainActivity.ConnectionListener owner;

    ChatHideErrorTask(final MainActivity.ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final ChatAllHistoryFragment chatFragment = owner.activity.tabsAdapter
                .getChatFragment();
        // The fragment or its errorLayout may not exist yet when the connection comes up, and then
        // there is nothing to hide.
        if (chatFragment != null && chatFragment.errorLayout != null) {
            chatFragment.errorLayout.setVisibility(View.GONE);
        }
    }
}
