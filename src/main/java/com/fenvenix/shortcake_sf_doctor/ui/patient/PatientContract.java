/*
 * Declares the callbacks that a patient list view and a patient detail view implement on top of
 * ActionCallback, for the start and end of loading and for reporting results.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;

/**
 * 医生助手 - 患者 - 模块 抽象类
 */
public interface PatientContract {

	interface PatientListView extends ActionCallback {

		void showResult(String text);

		void onLoadStart();

		void onLoadEnd();
	}

	interface PatientDetailView extends ActionCallback {

		void onLoadStart();

		void onLoadEnd();

		void onLoadSuccess();

		void onLoadFailure();
	}
}
