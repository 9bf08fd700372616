/*
 * Gson type token that lets PatientListTask deserialize the patientList array into a typed List of
 * PatientResponse, which a plain Class argument cannot express.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.reflect.TypeToken;
import com.fenvenix.shortcake_sf_doctor.model.response.PatientResponse;

import java.util.List;

class PatientListType extends TypeToken<List<PatientResponse>> {
    final PatientListTask task;

    PatientListType(PatientListTask task) {
        this.task = task;
    }
}
