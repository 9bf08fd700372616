/*
 * String keys for the checked and unchecked states of follow-up, data collection and health
 * management, plus one for the treatment program. The patient_ and healthy_ follow-up pairs are
 * distinct keys, and every value must be matched exactly as written.
 */
package com.fenvenix.shortcake_sf_doctor.common;

public final class StatusKeys {
    public static final String PATIENT_FOLLOWUP_UNCHECKED = "patient_followup_unchecked";
    public static final String PATIENT_FOLLOWUP_CHECKED = "patient_followup_checked";

    public static final String TREATMENT_PROGRAM = "healthy_treatment_program";
    public static final String DATACOLLECT_CHECKED = "patient_datacollect_cheked";
    public static final String DATACOLLECT_UNCHECKED = "patient_datacollect_uncheked";
    public static final String FOLLOWUP_CHECKED = "healthy_followup_cheked";
    public static final String FOLLOWUP_UNCHECKED = "healthy_followup_uncheked";
    public static final String HEALTHMANAGE_CHECKED = "healthy_healthmanage_cheked";
    public static final String HEALTHMANAGE_UNCHECKED = "healthy_healthmanage_uncheked";
}
