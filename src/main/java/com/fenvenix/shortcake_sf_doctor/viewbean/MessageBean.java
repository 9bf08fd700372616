/*
 * Carries one row of a message list: read status, type, an icon as a resource id or a Bitmap,
 * title, text, time, unread count, ids, disease and terminal. It also holds the SlideView the row
 * is tied to. Every field is public, so code can read and write them directly as well as through
 * the accessors.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

import android.graphics.Bitmap;

import com.fenvenix.shortcake_sf_doctor.widget.SlideView;

public class MessageBean {

	/**
	 * Kept as a String, so a check against the read or unread value needs equals rather than ==.
	 */
	public String messageStatus;//1:已读，0：未读

	public String msgType;
	
	public int iconRes;
	
	public Bitmap iconResBitmap;
	
	public String title;

	public String msg;
	
	public String time;
	
	/**
	 * Keeps a SlideView widget inside the data object, so the entry holds that view for as long as
	 * the bean itself is kept.
	 */
	public SlideView slideView;
	
	/**
	 * Starts at 0 and changes only through setUnReadCount or a direct write to the public field.
	 */
	public int unReadCount = 0;
	
	public String messageId;

	public String disease;
	
	public String friendId;
	public String extra_patientId;
	/**
	 * fromTerminal has no getter or setter and is reached only through the public field.
	 */
	public String fromTerminal;
	
	

	public String getDisease() {
		return disease;
	}
	public void setDisease(String disease) {
		this.disease = disease;
	}
	public Bitmap getIconResBitmap() {
		return iconResBitmap;
	}
	public void setIconResBitmap(Bitmap iconResBitmap) {
		this.iconResBitmap = iconResBitmap;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public int getIconRes() {
		return iconRes;
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public SlideView getSlideView() {
		return slideView;
	}
	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
	public String getMessageStatus() {
		return messageStatus;
	}
	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}
	public int getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
	public String getFriendId() {
		return friendId;
	}
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	public String getExtra_patientId() {
		return extra_patientId;
	}
	public void setExtra_patientId(String extra_patientId) {
		this.extra_patientId = extra_patientId;
	}
	
	
}
