// Stand-in for the Easemob chat SDK 2.x group manager com.easemob.chat.EMGroupManager: the groups
// ChatExchange holds that the logged-in user belongs to.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    final List<GroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public List<EMGroup> getAllGroups() {
        List<EMGroup> groups = new ArrayList<EMGroup>();
        for (EMGroup group : ChatExchange.groups.values()) {
            if (group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
                groups.add(group);
            }
        }
        return groups;
    }

    public EMGroup getGroup(String groupId) {
        return ChatExchange.groups.get(groupId);
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        groupChangeListeners.add(listener);
    }
}
