/*
 * Jumps the patient list to the first patient under a letter chosen on the pinyin side bar.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.fenvenix.shortcake_sf_doctor.widget.PinYinSideBar;

class PatientLetterSelectListener implements PinYinSideBar.LetterSelectListener {
    final PatientFragment fragment;

    PatientLetterSelectListener(PatientFragment patientFragment) {
        this.fragment = patientFragment;
    }

    @Override
    public void onLetterSelected(String letter) {
        // Only the first character of the letter string is used as the section key.
        int position = this.fragment.patientAdapter.getPositionForSection(letter.charAt(0));
        // A result of -1 means no patient falls under that letter, and the list stays where it is.
        // Otherwise the header row count is added to reach the list position.
        if (position != -1) {
            this.fragment.patientListView.setSelection(position + this.fragment.patientListView.getHeaderViewsCount());
        }
    }
}
