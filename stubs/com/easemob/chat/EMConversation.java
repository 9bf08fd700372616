// Stand-in for the Easemob chat SDK 2.x conversation com.easemob.chat.EMConversation. Its messages live
// in memory (oldest first); the "DB" calls read the same list.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        return ChatExchange.groups.containsKey(userName);
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public int getMsgCount() {
        return messages.size();
    }

    /**
     * The SDK counts stored messages here, loaded or not; in this stub it always equals
     * getMsgCount.
     */
    public int getAllMsgCount() {
        return messages.size();
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public void resetUnreadMsgCount() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Up to count messages older than startMsgId (all of the newest ones when it is unknown). */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int count) {
        // The SDK reads these older messages from its local database and adds them to the
        // conversation; here every message is already held in memory, so only a copy of the slice
        // is returned and the list stays unchanged.
        synchronized (messages) {
            int end = messages.size();
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
            return new ArrayList<EMMessage>(messages.subList(Math.max(0, end - count), end));
        }
    }

    public EMMessage loadMessage(String msgId) {
        return getMessage(msgId);
    }

    public EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public EMMessage getMessage(String msgId, boolean markAsRead) {
        EMMessage message = getMessage(msgId);
        if (message != null && markAsRead) {
            message.setUnread(false);
        }
        return message;
    }

    public void markMessageAsRead(String msgId) {
        getMessage(msgId, true);
    }

    public void removeMessage(String msgId) {
        synchronized (messages) {
            messages.remove(getMessage(msgId));
        }
    }

    /** Files the message in time order (a later message goes after the ones it follows). */
    public void addMessage(EMMessage message) {
        synchronized (messages) {
            int i = messages.size();
            while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
                i--;
            }
            messages.add(i, message);
        }
    }
}
