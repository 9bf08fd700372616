// Stand-in for the Easemob chat SDK 2.x group com.easemob.chat.EMGroup (groups made by ChatExchange).
package com.easemob.chat;

import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final List<String> members;

    EMGroup(String groupId, String groupName, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The group's display name. */
    public String getNick() {
        return groupName;
    }

    /**
     * Package-private here, unlike the SDK's public getMembers.
     */
    List<String> getMembers() {
        return members;
    }
}
