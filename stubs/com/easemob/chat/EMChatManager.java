// Stand-in for the Easemob chat SDK 2.x chat manager com.easemob.chat.EMChatManager: the session of the
// logged-in user over the in-JVM exchange (ChatExchange). Callbacks and listeners run on worker threads.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private volatile String currentUser;
    private EMChatOptions chatOptions = new EMChatOptions();
    final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Any non-empty account is accepted: sign-in is not rebuilt. */
    public void login(final String user, String password, final EMCallBack callBack) {
        if (user == null || user.isEmpty()) {
            callBack(callBack, new Runnable() {
                public void run() {
                    callBack.onError(-1005, "invalid user or password");
                }
            });
            return;
        }
        currentUser = user;
        ChatExchange.announceOffline();
        callBack(callBack, new Runnable() {
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void logout(final EMCallBack callBack) {
        currentUser = null;
        callBack(callBack, new Runnable() {
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    /** The conversations are kept in memory already. */
    public void loadAllConversations() {
    }

    /** Nothing reads the nickname back, so it is not kept. */
    public boolean updateCurrentUserNick(String nick) {
        return true;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return ChatExchange.conversationsOf(userKey());
    }

    public EMConversation getConversation(String name) {
        return ChatExchange.conversation(userKey(), name);
    }

    public boolean deleteConversation(String name) {
        return getAllConversations().remove(name) != null;
    }

    public boolean deleteConversation(String name, boolean isGroup, boolean deleteMessages) {
        // isGroup and deleteMessages are ignored here, and the conversation is always dropped from
        // memory. The SDK instead uses deleteMessages to decide whether the stored messages are
        // removed as well.
        return deleteConversation(name);
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : new ArrayList<EMConversation>(getAllConversations().values())) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * The message is filed in the sender's conversation with the receipt, and a received copy goes to
     * the receipt (to each other member for a group message, in the conversation named by the group).
     * The app passes no callback (null), so none is called.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        // The message is marked sent with progress 100 before the method returns. The callback is
        // never called, even when it is not null, unlike the SDK, which reports the outcome of the
        // send through it.
        message.status = EMMessage.Status.SUCCESS;
        message.progress = 100;
        ChatExchange.conversation(message.getFrom(), message.getTo()).addMessage(message);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = ChatExchange.groups.get(message.getTo());
            for (String member : group.getMembers()) {
                if (!member.equals(message.getFrom())) {
                    ChatExchange.deliver(member, message.getTo(), message.copyForReceiver());
                }
            }
        } else {
            ChatExchange.deliver(message.getTo(), message.getFrom(), message.copyForReceiver());
        }
    }

    /** The stand-in keeps messages in memory, so a changed message is already up to date. */
    public void updateMessageBody(EMMessage message) {
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions chatOptions) {
        this.chatOptions = chatOptions;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : new ArrayList<EMConversation>(getAllConversations().values())) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
        ChatExchange.announceOffline();
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Tells the event listeners, on a worker thread, that a message arrived. */
    void announce(final EMMessage message) {
        new Thread(new Runnable() {
            public void run() {
                for (EMEventListener listener : eventListeners) {
                    listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
                }
            }
        }).start();
    }

    void reset() {
        currentUser = null;
        chatOptions = new EMChatOptions();
        eventListeners.clear();
        connectionListeners.clear();
    }

    /** The store of a session without a user (nothing logged in) has the empty name. */
    private String userKey() {
        return currentUser == null ? "" : currentUser;
    }

    /** EMCallBack methods run on a fresh thread with no Looper (the app prepares one itself). */
    private static void callBack(EMCallBack callBack, Runnable call) {
        if (callBack != null) {
            new Thread(call).start();
        }
    }
}
