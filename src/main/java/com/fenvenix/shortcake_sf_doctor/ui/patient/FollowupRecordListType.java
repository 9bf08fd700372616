/*
 * Gson TypeToken subclass that carries the generic type List<FollowupRecordBean>, so a JSON array
 * can be read into that list type.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.FollowupRecordBean;

import java.util.List;

class FollowupRecordListType extends TypeToken<List<FollowupRecordBean>> {

	final PatientHealthyManageActivity activity;

	FollowupRecordListType(PatientHealthyManageActivity activity) {
		this.activity = activity;
	}

}
