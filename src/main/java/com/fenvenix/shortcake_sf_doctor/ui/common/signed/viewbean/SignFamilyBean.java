/*
 * Data for one signed family that is passed between screens as a Parcelable. It is built with the
 * no-argument constructor and setters. CREATOR rebuilds it on the receiving side through the
 * Parcel constructor, which must read fields in the same order that writeToParcel writes them.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签约家庭。Passed between screens as a Parcelable extra, which carries userId, signId, status
 * and userName.
 */
public class SignFamilyBean implements Parcelable {
	private String userId;
	private String signId;
	private String status;
	private String userName;
	/**
	 * total, sex and md5 are never written to the parcel, so a copy rebuilt from a parcel has them
	 * null; they also have no setters.
	 */
	private String total;
	private String sex;
	private String md5;

	public SignFamilyBean() {
	}

	/**
	 * Reads userId, signId, status and userName in exactly the order writeToParcel writes them;
	 * changing the order on one side only would put values into the wrong fields.
	 */
	protected SignFamilyBean(Parcel in) {
		userId = in.readString();
		signId = in.readString();
		status = in.readString();
		userName = in.readString();
	}

	public static final Creator<SignFamilyBean> CREATOR = new Creator<SignFamilyBean>() {
		@Override
		public SignFamilyBean createFromParcel(Parcel in) {
			return new SignFamilyBean(in);
		}

		@Override
		public SignFamilyBean[] newArray(int size) {
			return new SignFamilyBean[size];
		}
	};

	/**
	 * Returns 0 because the object carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(signId);
		dest.writeString(status);
		dest.writeString(userName);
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTotal() {
		return total;
	}

	public String getSex() {
		return sex;
	}

	public String getMd5() {
		return md5;
	}
}
