// Stand-in only (no counterpart in the Easemob chat SDK 2.x): the in-JVM chat exchange behind the
// com.easemob stand-ins. It keeps every user's conversations and the groups, and lets the backend
// stand-in or a test deliver a message from another user (or a system sender such as "patient_warning").
package com.easemob.chat;

import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ChatExchange {

    private static final Map<String, Hashtable<String, EMConversation>> stores =
            new Hashtable<String, Hashtable<String, EMConversation>>();
    static final Map<String, EMGroup> groups = new Hashtable<String, EMGroup>();
    private static final Map<String, List<EMMessage>> offline = new Hashtable<String, List<EMMessage>>();

    /** Delivers msg (from createReceiveMessage: unread) from `from` into `to`'s conversation named `from`. */
    public static void send(String from, String to, EMMessage msg) {
        msg.setFrom(from);
        deliver(to, from, msg);
    }

    public static Hashtable<String, EMConversation> conversationsOf(String user) {
        synchronized (stores) {
            Hashtable<String, EMConversation> store = stores.get(user);
            if (store == null) {
                store = new Hashtable<String, EMConversation>();
                stores.put(user, store);
            }
            return store;
        }
    }

    /** Makes a group; members who are logged in are told they were invited by the first member. */
    public static EMGroup createGroup(final String groupId, final String name, final String... members) {
        EMGroup group = new EMGroup(groupId, name, Arrays.asList(members));
        groups.put(groupId, group);
        if (group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
            new Thread(new Runnable() {
                public void run() {
                    for (GroupChangeListener listener : EMGroupManager.getInstance().groupChangeListeners) {
                        listener.onInvitationReceived(groupId, name, members[0], null);
                    }
                }
            }).start();
        }
        return group;
    }

    /** Reports a connection error (e.g. -1014 logged in elsewhere, -1023 user removed) on a worker thread. */
    public static void connectionError(final int code) {
        new Thread(new Runnable() {
            public void run() {
                for (EMConnectionListener listener : EMChatManager.getInstance().connectionListeners) {
                    listener.onDisconnected(code);
                }
            }
        }).start();
    }

    /** Forgets every message, group, session and listener. */
    public static void reset() {
        stores.clear();
        groups.clear();
        offline.clear();
        EMChatManager.getInstance().reset();
        EMGroupManager.getInstance().groupChangeListeners.clear();
    }

    static EMConversation conversation(String user, String name) {
        Hashtable<String, EMConversation> store = conversationsOf(user);
        synchronized (store) {
            EMConversation conversation = store.get(name);
            if (conversation == null) {
                conversation = new EMConversation(name);
                store.put(name, conversation);
            }
            return conversation;
        }
    }

    /**
     * Files a received, unread message and announces it when its owner is logged in and listening;
     * otherwise it waits as an offline message until then.
     */
    static void deliver(String user, String conversationName, EMMessage msg) {
        conversation(user, conversationName).addMessage(msg);
        EMChat.getInstance().notifyNewMessage(user, msg);
        synchronized (offline) {
            if (!offline.containsKey(user)) {
                offline.put(user, new ArrayList<EMMessage>());
            }
            offline.get(user).add(msg);
        }
        announceOffline();
    }

    /** Announces the logged-in user's waiting messages once a listener is registered. */
    static void announceOffline() {
        EMChatManager manager = EMChatManager.getInstance();
        List<EMMessage> waiting;
        synchronized (offline) {
            if (manager.getCurrentUser() == null || manager.eventListeners.isEmpty()) {
                return;
            }
            waiting = offline.remove(manager.getCurrentUser());
        }
        if (waiting != null) {
            for (EMMessage message : waiting) {
                manager.announce(message);
            }
        }
    }
}
