/*
 * Opens the screen for a tapped conversation, chosen by the conversation's user name. The fixed
 * names from AppConstants open the abnormal-warning, family-sign, patient-join or reservation
 * screens, JOIN_DOCTOR_TYPE opens nothing, and any other name opens ChatActivity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.hx.activity.ChatActivity;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.FamilySignList4MsgActivity;

class ConversationClickListener implements AdapterView.OnItemClickListener {
    final ChatAllHistoryFragment conversationFragment;

    ConversationClickListener(ChatAllHistoryFragment chatAllHistoryFragment) {
        this.conversationFragment = chatAllHistoryFragment;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击进入会话页面
        EMConversation cItem = conversationFragment.conversationAdapter.getItem(position);
        String cName = cItem.getUserName();
        Intent intent = null;
        switch(cName){
            case AppConstants.PATIENT_WARNING_TYPE:
                intent = new Intent(conversationFragment.getActivity(),PatientAbnormalWarnsActivity.class);
                break;
            case AppConstants.SIGN_FAMILY_TYPE:
                intent = new Intent(conversationFragment.getActivity(),FamilySignList4MsgActivity.class);
                break;
            case AppConstants.JOIN_PATIENT_TYPE:
                intent = new Intent(conversationFragment.getActivity(), PatientJoinWarnsActivity.class);
                break;
            case AppConstants.JOIN_DOCTOR_TYPE:
                // Returns before startActivity, so tapping this conversation does nothing.
                return;
            case AppConstants.RESERVATION_TYPE:
                intent = new Intent(conversationFragment.getActivity(), ReserManagerActivity.class);
                break;
            default:
                // Group chats are marked with chatType 2 and the group id. One-to-one chats pass
                // the friend's id and a display name read from the last message's friendName
                // attribute, which falls back to the user name.
                intent = new Intent(conversationFragment.getActivity(), ChatActivity.class);
                // it is group chat
                if (cItem.isGroup() == true) {
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", cName);
                }else{
                    intent.putExtra("friendId", cName);
                    intent.putExtra("friendName", cItem.getLastMessage().getStringAttribute("friendName",cItem.getUserName()));
                }

                break;
        }


        // Every path that reaches here has set intent.
        conversationFragment.startActivity(intent);
    }
}
