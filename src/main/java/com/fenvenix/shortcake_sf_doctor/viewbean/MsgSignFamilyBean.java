/*
 * Mutable holder for one sign-up reminder: the user it concerns (name and id), the sign record's
 * id, a total, and the message's id, time and unread flag.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

/**
 * 签约提醒消息
 */
public class MsgSignFamilyBean {
	private String userName;
	private String userId;
	private String signId;
	/**
	 * total is kept as text, so any count must be parsed before it is used in arithmetic.
	 */
	private String total;
	private String msgId;
	/**
	 * A primitive boolean, so a fresh bean has unread false until setUnread is called.
	 */
	private boolean unread;
	private String msgTime;
	// Read when a message opens the sign screen, but nothing sets it.
	private String status;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public String getStatus() {
		return status;
	}
}
