/*
 * A Gson TypeToken subclass that carries the List<GluSevenDayDataResponseBean> type, used when
 * reading gluList arrays.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.viewbean.GluSevenDayDataResponseBean;

import java.util.List;

class GluSevenDayListType extends TypeToken<List<GluSevenDayDataResponseBean>> {
}
