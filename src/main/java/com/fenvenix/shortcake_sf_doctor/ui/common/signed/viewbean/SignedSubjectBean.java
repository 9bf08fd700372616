package com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean;

/**
 * 签约对象
 */
public class SignedSubjectBean {
}
