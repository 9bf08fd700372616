package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.widget.PatientTabSelector;

import java.util.Map;

/**
 * Applies the filter picked in the patient tab popup.
 */
class TabSelectCallback implements PatientTabSelector.PopupItemCallback {
    final PatientFragment fragment;
    private final Map labels;
    private final View anchor;

    TabSelectCallback(PatientFragment patientFragment, Map labels, View anchor) {
        this.fragment = patientFragment;
        this.labels = labels;
        this.anchor = anchor;
    }

    @Override
    public void onItemSelected(String type, TextView clickedView) {
        // type is a drawable resource id as a decimal string; a non-numeric value throws
        // NumberFormatException.
        Long select = Long.parseLong(type);
        // firstLoad is lowered around the clear so PatientSearchWatcher skips the search this
        // setText would trigger.
        this.fragment.firstLoad = false;
        this.fragment.searchEdit.setText("");
        this.fragment.firstLoad = true;
        // labels is keyed by the same id as an Integer. An id with no entry sets null text.
        this.fragment.filterText.setText((CharSequence) this.labels.get(Integer.valueOf(select.intValue())));
        // Each gray icon id maps to a patient type code: activation "5", blood "1", sign "4",
        // sugar "2", user "3".
        switch (select.intValue()) {
            case R.drawable.activation_gray_icon:
                this.fragment.patientType = "5";
                setItemStyle(clickedView, (int) R.color.sc_top_bg, (int) R.drawable.activation_blue_icon);
                Drawable dr5 = this.anchor.getResources().getDrawable(R.drawable.activation_white_icon);
                // setCompoundDrawables draws nothing without bounds, so bounds are set to the
                // drawable's minimum size.
                dr5.setBounds(0, 0, dr5.getMinimumWidth(), dr5.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(dr5, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("5");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            case R.drawable.blood_gray:
                this.fragment.patientType = "1";
                setItemStyle(clickedView, (int) R.color.sc_top_bg, (int) R.drawable.blood_blue);
                Drawable dr = this.anchor.getResources().getDrawable(R.drawable.blood_icon);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(dr, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("1");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            case R.drawable.sign_gray_icon:
                this.fragment.patientType = "4";
                setItemStyle(clickedView, (int) R.color.sc_top_bg, (int) R.drawable.sign_blue_icon);
                Drawable dr4 = this.anchor.getResources().getDrawable(R.drawable.sign_white_icon);
                dr4.setBounds(0, 0, dr4.getMinimumWidth(), dr4.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(dr4, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("4");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            case R.drawable.sugar_gray:
                this.fragment.patientType = "2";
                setItemStyle(clickedView, (int) R.color.sc_top_bg, (int) R.drawable.sugar_blue);
                Drawable dr2 = this.anchor.getResources().getDrawable(R.drawable.sugar_icon);
                dr2.setBounds(0, 0, dr2.getMinimumWidth(), dr2.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(dr2, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("2");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            case R.drawable.user_gray_icon:
                this.fragment.patientType = "3";
                setItemStyle(clickedView, (int) R.color.sc_top_bg, (int) R.drawable.user_blue_icon);
                Drawable dr3 = this.anchor.getResources().getDrawable(R.drawable.user_white_icon);
                dr3.setBounds(0, 0, dr3.getMinimumWidth(), dr3.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(dr3, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("3");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            // An unknown id leaves the list and type unchanged, though the search box and label
            // were already reset.
            default:
                return;
        }
    }

    @Override
    public void setItemStyle(TextView clickedView, int colorId, int iconId) {
        clickedView.setTextColor(this.fragment.getResources().getColor(colorId));
        Drawable newDrawable = this.fragment.getResources().getDrawable(iconId);
        // Bounds are required by setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds.
        newDrawable.setBounds(0, 0, newDrawable.getMinimumWidth(), newDrawable.getMinimumHeight());
        clickedView.setCompoundDrawables(newDrawable, null, null, null);
    }
}
