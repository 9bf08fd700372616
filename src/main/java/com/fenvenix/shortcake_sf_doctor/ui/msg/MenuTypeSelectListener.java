/*
 * Turns the type key sent by a menu row into the list the messages tab shows. It reaches the tab's
 * adapter by casting the helper's activity to MainActivity. For every case except join-patient, it
 * uses the conversation list captured when the menu opened as the source.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.fenvenix.shortcake_sf_doctor.MainActivity;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.hx.adapter.ConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the page title from the selected type, shows the filtered conversation list and closes the
 * popup.
 */
class MenuTypeSelectListener implements MsgMenuPopup.OnTypeSelectedListener {


    final MsgMenuHelper owner;
    private final List conversations;

    MenuTypeSelectListener(MsgMenuHelper owner,List conversations) {
        this.owner = owner;
        this.conversations = conversations;
    }


    public void onTypeSelected(String type) {
        // Set Menu Title
        TextView textView = (TextView) owner.activity.findViewById(R.id.common_title);
        textView.setText(AppConstants.MESSAGE_TYPE_LABELS.get(type));

        List<EMConversation> result = new ArrayList<EMConversation>();
        switch (type) {
            case AppConstants.JOIN_PATIENT_TYPE:
                EMConversation conversation = EMChatManager.getInstance().getConversation(type);
                // An empty join conversation is left out, so choosing join-patient when it has no
                // messages shows an empty list.
                if (conversation.getAllMsgCount() > 0) {
                    result.add(conversation);
                }
                break;
            case "":
                result.addAll(conversations);
                break;
            default:

                // Any other key, such as the chat type, copies every conversation in order, giving
                // the same list as the empty key.
                for (EMConversation conv : (List<EMConversation>) conversations) {
                    result.add(conv);
                }
        }

        // The messages list shows the filtered conversations.
        ConversationListAdapter adapter = ((MainActivity) owner.activity).tabsAdapter.getChatFragment().getAdapter();
        // result is a fresh list built before this clear, so it survives even when the captured
        // list is the adapter's own.
        adapter.getConversations().clear();
        adapter.getConversations().addAll(result);
        adapter.notifyDataSetChanged();

        owner.popupMenu.dismiss();

    }
}
