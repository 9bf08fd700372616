/*
 * A Gson TypeToken subclass that supplies the List<SignFamilyBean> type used to read familyList.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;

import java.util.List;

class SignFamilyListType extends TypeToken<List<SignFamilyBean>> {
}
