// Stand-in for the Easemob chat SDK 2.x group listener com.easemob.chat.GroupChangeListener (the three
// group events the app handles).
package com.easemob.chat;

public interface GroupChangeListener {

    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
