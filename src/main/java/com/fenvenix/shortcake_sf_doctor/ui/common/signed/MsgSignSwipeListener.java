/*
 * Receives swipe and click events from the message list in FamilySignList4MsgActivity. Most
 * callbacks only log. onOpened, onClosed and onStartOpen keep activity.selectedPosition set so
 * that opening a row first closes the one already open. A front-view click marks the chat message
 * as read and opens the member list for that sign-up.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import android.content.Intent;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.MsgSignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.widget.SwipeListListener;

class MsgSignSwipeListener extends SwipeListListener {
    final FamilySignList4MsgActivity activity;
    MsgSignSwipeListener(FamilySignList4MsgActivity aThis){
        super();
        activity = aThis;
    }

    @Override
    public void onChoiceChanged(int reverseSwipeActionId, boolean isChecked) {
        Log.d(activity.logTag, "onChoiceChanged:" + reverseSwipeActionId + ", " + isChecked);
    }

    @Override
    public void onChoiceEnded() {
        Log.d(activity.logTag, "onChoiceEnded");
    }

    @Override
    public void onChoiceStarted() {
        Log.d(activity.logTag, "onChoiceStarted");
    }

    /**
     * The back view is only closed here. No action is taken for the tapped row.
     */
    @Override
    public void onClickBackView(int position) {
        activity.listView.closeOpenedItems();
        Log.d(activity.logTag, "onClickBackView:" + position);
    }

    /**
     * Open rows are closed first so that none stays open after the user returns. The message is
     * then marked read in the sign-family conversation, and its user id, sign id, status and name
     * go into a SignFamilyBean sent to FamilySignListManagerActivity.
     */
    @Override
    public void onClickFrontView(int position) {
        activity.listView.closeOpenedItems();
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(AppConstants.SIGN_FAMILY_TYPE);
        // The message is loaded into the conversation before markMessageAsRead is called on the
        // same id.
        conversation.getMessage(activity.messages.get(position).getMsgId(), true);
        conversation.markMessageAsRead(activity.messages.get(position).getMsgId());
        Intent intent = new Intent(activity.context, FamilySignListManagerActivity.class);
        SignFamilyBean signFamilyBean = new SignFamilyBean();
        signFamilyBean.setUserId(activity.messages.get(position).getUserId());
        signFamilyBean.setSignId(activity.messages.get(position).getSignId());
        signFamilyBean.setStatus(activity.messages.get(position).getStatus());
        signFamilyBean.setUserName(activity.messages.get(position).getUserName());
        intent.putExtra(AppConstants.INTENT_KEY_DEFAULT, signFamilyBean);
        activity.startActivity(intent);
        Log.d(activity.logTag, "onClickFrontView:" + position);
    }

    /**
     * Resetting to -1 tells onStartOpen that no row needs closing.
     */
    @Override
    public void onClosed(int position, boolean toRight) {
        activity.selectedPosition = -1;
        Log.d(activity.logTag, "onClosed:" + position + "," + toRight);
    }

    @Override
    public void onDismiss(int[] reverseSwipeActionIds) {
        Log.d(activity.logTag, "onDismiss");
    }

    @Override
    public void onFirstListItem() {
        Log.d(activity.logTag, "onFirstListItem");
    }

    @Override
    public void onLastListItem() {
        Log.d(activity.logTag, "onLastListItem");
    }

    @Override
    public void onListChanged() {
        Log.d(activity.logTag, "onListChanged");
        activity.listView.closeOpenedItems();
    }

    @Override
    public void onMove(int position, float x) {
        Log.d(activity.logTag, "onMove:" + position + "," + x);
    }

    /**
     * The opened row is recorded so the next onStartOpen can close it.
     */
    @Override
    public void onOpened(int position, boolean toRight) {
        activity.selectedPosition = position;
        Log.d(activity.logTag, "onOpened:" + position + "," + toRight);
    }

    @Override
    public void onStartClose(int position, boolean toRight) {
        Log.d(activity.logTag, "onStartClose:" + position + "," + toRight);
    }

    /**
     * Any row recorded as open is closed before the new one opens. For example, with row 2 open,
     * swiping row 5 calls closeItem(2), and onOpened then records 5.
     */
    @Override
    public void onStartOpen(int position, int action, boolean right) {
        if(-1!=activity.selectedPosition){
            activity.listView.closeItem(activity.selectedPosition);
        }
        Log.d(activity.logTag, "onStartOpen:" + position + "," + action + "," + right);
    }
}
