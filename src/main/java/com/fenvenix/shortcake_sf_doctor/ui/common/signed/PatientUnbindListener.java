/*
 * Handles the buttons of FamilySignList4PatientActivity's unbind dialog. Confirm hides the dialog,
 * looks up the row stored by showUnbindConfirm and asks SignFamilyManager to terminate that
 * sign-up. Cancel only hides the dialog.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

class PatientUnbindListener implements ConfirmDialog.ConfirmDialogListener {
    final FamilySignList4PatientActivity activity;

    PatientUnbindListener(FamilySignList4PatientActivity aThis){
        activity =  aThis;
    }

    @Override
    public void onConfirm(){
        // The null and isShowing checks let confirm run even when the dialog was already hidden.
        if(activity.unbindDialog!=null&&activity.unbindDialog.isShowing()){
            activity.unbindDialog.dismiss();
        }
        String patientId = SysApplication.getInstance().getHxUsername();
        // selectedPosition is read from the activity, so this needs an earlier showUnbindConfirm
        // call for a row that still exists in signList.
        SignFamilyBean selected = activity.signList.get(activity.selectedPosition);
        String doctorId = selected.getUserId();
        activity.signService.terminate(patientId, doctorId);
    }

    @Override
    public void onCancel(){
        if(activity.unbindDialog!=null&&activity.unbindDialog.isShowing()){
            activity.unbindDialog.dismiss();
        }
    }
}
