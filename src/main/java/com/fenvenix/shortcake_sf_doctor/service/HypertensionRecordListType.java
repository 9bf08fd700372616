/*
 * A Gson TypeToken subclass that gives the List<SelfPressureBean> type, used to read
 * hypertensionRecordList.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.SelfPressureBean;

import java.util.List;

class HypertensionRecordListType extends TypeToken<List<SelfPressureBean>> {
}
