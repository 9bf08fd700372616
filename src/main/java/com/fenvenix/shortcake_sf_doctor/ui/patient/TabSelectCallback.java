/*
 * Applies a patient filter chosen from the tab popup. The selected type string holds a drawable
 * resource id, which picks the label shown in the filter text. The same id picks the branch that
 * sets the fragment's patientType code, highlights the clicked item, sets the filter icon and
 * reloads the patient list for that type. The search box is cleared first without triggering the
 * search watcher, so the filtered list is not overwritten.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.widget.PatientTabSelector;

import java.util.Map;

class TabSelectCallback implements PatientTabSelector.PopupItemCallback {
    final PatientFragment fragment;
    /**
     * Raw map from drawable id to label text; the lookup below passes a boxed Integer, so its keys
     * must be Integers for a label to be found.
     */
    private final Map labels;
    private final View anchor;

    TabSelectCallback(PatientFragment patientFragment, Map labels, View anchor) {
        this.fragment = patientFragment;
        this.labels = labels;
        this.anchor = anchor;
    }

    @Override
    public void onItemSelected(String type, TextView clickedView) {
        // A type that is not a number throws NumberFormatException here, before anything changes.
        Long select = Long.parseLong(type);
        // Clearing the text fires PatientSearchWatcher; with firstLoad false it skips its search,
        // and firstLoad is restored right after.
        this.fragment.firstLoad = false;
        this.fragment.searchEdit.setText("");
        this.fragment.firstLoad = true;
        // The label is set before the switch. An unmatched id therefore still changes the filter
        // text and clears the search, but leaves the list and item styles as they were.
        this.fragment.filterText.setText((CharSequence) this.labels.get(select.intValue()));
        // Drawable id to patientType mapping: activation gives 5, blood 1, sign 4, sugar 2 and
        // user 3. Each branch repeats the same steps with its own icons.
        switch (select.intValue()) {
            case R.drawable.activation_gray_icon:
                this.fragment.patientType = "5";
                setItemStyle(clickedView, R.color.sc_top_bg, R.drawable.activation_blue_icon);
                Drawable activationIcon = this.anchor.getResources().getDrawable(R.drawable.activation_white_icon);
                // setCompoundDrawables draws with the drawable's current bounds, so these are set
                // to its minimum size first. Without this the icon would have empty bounds and not
                // show.
                activationIcon.setBounds(0, 0, activationIcon.getMinimumWidth(), activationIcon.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(activationIcon, null, null, null);
                // patientList is reassigned and the same object is handed to the adapter, which
                // keeps the fragment field and the adapter data in step.
                this.fragment.patientList = this.fragment.friendService.getPatientList("5");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            case R.drawable.blood_gray:
                this.fragment.patientType = "1";
                setItemStyle(clickedView, R.color.sc_top_bg, R.drawable.blood_blue);
                Drawable bloodIcon = this.anchor.getResources().getDrawable(R.drawable.blood_icon);
                bloodIcon.setBounds(0, 0, bloodIcon.getMinimumWidth(), bloodIcon.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(bloodIcon, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("1");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            case R.drawable.sign_gray_icon:
                this.fragment.patientType = "4";
                setItemStyle(clickedView, R.color.sc_top_bg, R.drawable.sign_blue_icon);
                Drawable signIcon = this.anchor.getResources().getDrawable(R.drawable.sign_white_icon);
                signIcon.setBounds(0, 0, signIcon.getMinimumWidth(), signIcon.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(signIcon, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("4");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            case R.drawable.sugar_gray:
                this.fragment.patientType = "2";
                setItemStyle(clickedView, R.color.sc_top_bg, R.drawable.sugar_blue);
                Drawable sugarIcon = this.anchor.getResources().getDrawable(R.drawable.sugar_icon);
                sugarIcon.setBounds(0, 0, sugarIcon.getMinimumWidth(), sugarIcon.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(sugarIcon, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("2");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            case R.drawable.user_gray_icon:
                this.fragment.patientType = "3";
                setItemStyle(clickedView, R.color.sc_top_bg, R.drawable.user_blue_icon);
                Drawable userIcon = this.anchor.getResources().getDrawable(R.drawable.user_white_icon);
                userIcon.setBounds(0, 0, userIcon.getMinimumWidth(), userIcon.getMinimumHeight());
                this.fragment.filterText.setCompoundDrawables(userIcon, null, null, null);
                this.fragment.patientList = this.fragment.friendService.getPatientList("3");
                this.fragment.patientAdapter.setPatients(this.fragment.patientList);
                this.fragment.patientAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    @Override
    public void setItemStyle(TextView clickedView, int colorId, int iconId) {
        clickedView.setTextColor(this.fragment.getResources().getColor(colorId));
        Drawable newDrawable = this.fragment.getResources().getDrawable(iconId);
        newDrawable.setBounds(0, 0, newDrawable.getMinimumWidth(), newDrawable.getMinimumHeight());
        clickedView.setCompoundDrawables(newDrawable, null, null, null);
    }
}
