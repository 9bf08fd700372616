/*
 * Server doctor record read by field name, carrying an avatar md5 and optionally a Base64 photo.
 */
package com.fenvenix.shortcake_sf_doctor.model.response;

/**
 * 医生信息（服务端JSON）。photo is a Base64 image, present only in the single-friend answer.
 */
public class DoctorResponse {
	private String doctorId;
	private String doctorName;
	private String doctorType;
	private String orgName;
	private String md5;
	private String photo;

	public String getDoctorId() {
		return doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorType() {
		return doctorType;
	}

	public String getOrgName() {
		return orgName;
	}

	/**
	 * The avatar's md5, usable as an image-cache key without downloading the photo.
	 */
	public String getMd5() {
		return md5;
	}

	public String getPhoto() {
		return photo;
	}
}
