/*
 * Orders pairs of last-message time and conversation newest first, for use by loadConversations.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator {

    final ChatAllHistoryFragment conversationFragment;

    ConversationTimeComparator(ChatAllHistoryFragment chatAllHistoryFragment) {
        this.conversationFragment = chatAllHistoryFragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareTime((Pair<Long, EMConversation>)lhs, (Pair<Long, EMConversation>)rhs);
    }


    public int compareTime(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
        // Sorts in descending order: for times 200 and 100 it returns -1, so 200 goes first. Equal
        // times return 0, and because Collections.sort is stable they keep their relative order.
        if (con1.first.longValue() == con2.first.longValue())
            return 0;
        else {
            if (con2.first > con1.first)
                return 1;
            else
                return -1;
        }
    }
}
