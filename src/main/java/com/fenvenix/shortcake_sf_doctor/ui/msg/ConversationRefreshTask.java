/*
 * Reloads the fragment's conversation list when refreshConversations posts it to the UI thread.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

 class ConversationRefreshTask implements Runnable {

    final ChatAllHistoryFragment conversationFragment;

    ConversationRefreshTask(ChatAllHistoryFragment chatAllHistoryFragment) {
        this.conversationFragment = chatAllHistoryFragment;
    }

    @Override
    public void run() {
        // Clears and refills the same list instance, then notifies the adapter. The adapter is
        // null until onActivityCreated has run, and in that case only the list is updated.
        conversationFragment.conversations.clear();
        conversationFragment.conversations.addAll(conversationFragment.loadConversations());
        if (conversationFragment.conversationAdapter != null) {
            conversationFragment.conversationAdapter.setConversations(conversationFragment.conversations);
            conversationFragment.conversationAdapter.notifyDataSetChanged();
        }
    }
}
