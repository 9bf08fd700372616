// Stand-in for the Easemob chat SDK 2.x message com.easemob.chat.EMMessage (with its Type, Direct,
// Status and ChatType enums), kept in memory by the stand-in's exchange.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        /**
         * The SDK's Type also has CMD, which this stub leaves out.
         */
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        /**
         * The SDK's Status also has INPROGRESS and CREATE, which this stub leaves out.
         */
        SUCCESS, FAIL
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public Direct direct;
    public Status status;
    public int progress;

    private final Type type;
    private MessageBody body;
    private String from;
    private String to;
    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private boolean unread;
    private ChatType chatType = ChatType.Chat;
    private final Map<String, String> attributes = new Hashtable<String, String>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.unread = true;
        return message;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** The copy a receiver gets: same id, time, body and attributes, received and unread. */
    EMMessage copyForReceiver() {
        EMMessage copy = createReceiveMessage(type);
        copy.body = body;
        copy.from = from;
        copy.to = to;
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /**
     * Only string values can be set here; the SDK also has setAttribute overloads for boolean and
     * int values.
     */
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        String value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }

    // The app sets string attributes only, so a boolean one is read from its text.
    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
