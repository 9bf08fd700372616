package com.fenvenix.shortcake_sf_doctor;

import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;

/**
 * 结果显示接口
 * 
 */
public interface ResultView extends ActionCallback {

	/**
	 * 显示错误信息
	 * 
	 * @param errorMessage
	 *            错误信息
	 */
	public void showError(String errorMessage);

	/**
	 * 显示提示框
	 */
	public void showProgress();

	/**
	 * 隐藏提示框
	 */
	public void hideProgress();

}
