/*
 * Gson TypeToken subclass that carries List<SelfPressureBean>, which
 * PressureHistoryResponseCallback uses to read the hypertensionRecordList array.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfPressureBean;

import java.util.List;

class SelfPressureListType extends TypeToken<List<SelfPressureBean>> {

	final PressureHistoryResponseCallback owner;

	SelfPressureListType(PressureHistoryResponseCallback owner) {
		this.owner = owner;
	}

}
