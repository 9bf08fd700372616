/*
 * Holds one chat entry. mType takes a MESSAGETYPE constant (time, send or receive) and cType takes
 * a CONTENTTYPE constant (string or image). The text is in mContent_CharSequence and an optional
 * Bitmap is set separately.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

import android.graphics.Bitmap;

public class ChatMessageBean {

	private String friendId;
	
	/**
	 * MESSAGETYPE values and CONTENTTYPE values overlap at 0 and 1, so only the field a value is
	 * stored in tells the two sets apart.
	 */
	public static final int MESSAGETYPE_TIME = 0;
	public static final int MESSAGETYPE_SEND = 1;
	public static final int MESSAGETYPE_RECEIVE = 2;

	public static final int CONTENTTYPE_STRING = 0;
	public static final int CONTENTTYPE_IMAGE = 1;
    private int mType;// 消息接收或发或时间
    private int cType;// 内容格式
    private CharSequence mContent_CharSequence;
	private Bitmap photoBitmap;

	public Bitmap getPhotoBitmap() {
		return photoBitmap;
	}

	public void setPhotoBitmap(Bitmap photoBitmap) {
		this.photoBitmap = photoBitmap;
	}

	/**
	 * Sets the type, content type and text; friendId and photoBitmap stay null until their setters
	 * run.
	 */
	public ChatMessageBean(int mType, int cType,
						   CharSequence mContent_CharSequence) {
        super();
        this.mType = mType;
        this.cType = cType;
        this.mContent_CharSequence = mContent_CharSequence;
    }
    
	/**
	 * getType/setType and getmType/setmType read and write the same mType field, just as getCType
	 * and getcType share cType.
	 */
	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public int getCType() {
		return cType;
	}

	public void setCType(int cType) {
		this.cType = cType;
	}
    
   
	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public int getcType() {
		return cType;
	}

	public void setcType(int cType) {
		this.cType = cType;
	}

	public CharSequence getmContent_CharSequence() {
		return mContent_CharSequence;
	}

	public void setmContent_CharSequence(
			CharSequence mContent_CharSequence) {
		this.mContent_CharSequence = mContent_CharSequence;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
}
