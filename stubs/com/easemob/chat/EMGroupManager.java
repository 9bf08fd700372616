// Stand-in for the Easemob chat SDK 2.x group manager com.easemob.chat.EMGroupManager: the groups
// ChatExchange holds that the logged-in user belongs to, and the groups that user creates.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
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

    /** Makes a group of the logged-in user (its owner) and the given members; fails when nobody is logged in. */
    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite)
            throws EaseMobException {
        // desc and allowInvite are ignored, and the group exists only in ChatExchange; the SDK
        // creates it on the Easemob server.
        String owner = EMChatManager.getInstance().getCurrentUser();
        if (owner == null) {
            throw new EaseMobException("not logged in");
        }
        List<String> all = new ArrayList<String>(Arrays.asList(members));
        all.add(0, owner);
        EMGroup group = new EMGroup(Long.toString(System.nanoTime()), groupName, all);
        ChatExchange.groups.put(group.getGroupId(), group);
        return group;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        groupChangeListeners.add(listener);
    }
}
