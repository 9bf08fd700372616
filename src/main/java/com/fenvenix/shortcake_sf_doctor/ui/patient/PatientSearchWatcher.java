/*
 * Filters the patient list as the search text changes, replacing the adapter's data with the
 * search result sorted by pinyin.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenvenix.shortcake_sf_doctor.viewbean.PatientBean;

import java.util.Collections;
import java.util.List;

class PatientSearchWatcher implements TextWatcher {
    final PatientFragment fragment;

    PatientSearchWatcher(PatientFragment patientFragment) {
        this.fragment = patientFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // firstLoad acts as a gate: TabSelectCallback sets it false while it clears the search
        // box, so that clearing does not replace the list the tab is about to load.
        if (this.fragment.firstLoad) {
            // A new comparator is created on each text change and stored on the fragment.
            this.fragment.sortComparator = new PatientPinyinComparator();
            List<PatientBean> friendList = this.fragment.friendService.searchPatients(sequence.toString());
            Collections.sort(friendList, this.fragment.sortComparator);
            this.fragment.patientAdapter.setPatients(friendList);
            this.fragment.patientAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
