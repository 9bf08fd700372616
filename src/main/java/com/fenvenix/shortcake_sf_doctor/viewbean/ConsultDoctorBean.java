/*
 * Carries a doctor contact for consultation on top of ChatFriendBean, adding public name, photo,
 * disease, relation type, group name and friend id fields that can be read directly or through the
 * accessors.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

import android.graphics.Bitmap;

public class ConsultDoctorBean extends ChatFriendBean {

	public String docname;
	public Bitmap doctorphoto;
	public String disease;
	public String relateType;
	public String groupname;
	/**
	 * The getter and setter declared in this class read and write this field.
	 */
	public String friendId;
	
	public ConsultDoctorBean() {
	}
	
	/**
	 * Sets only friendId and docname; doctorphoto, disease, relateType and groupname stay null
	 * until their setters run.
	 */
	public ConsultDoctorBean(String friendId,String docname) {
		super();
		this.friendId = friendId;
		this.docname = docname;
	}

	public String getDisease() {
		return disease;
	}
	public void setDisease(String disease) {
		this.disease = disease;
	}
	public Bitmap getDoctorphoto() {
		return doctorphoto;
	}
	public void setDoctorphoto(Bitmap doctorphoto) {
		this.doctorphoto = doctorphoto;
	}
	public String getDocname() {
		return docname;
	}
	public void setDocname(String docname) {
		this.docname = docname;
	}
	public String getRelateType() {
		return relateType;
	}
	public void setRelateType(String relateType) {
		this.relateType = relateType;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getFriendId() {
		return friendId;
	}
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	
}
