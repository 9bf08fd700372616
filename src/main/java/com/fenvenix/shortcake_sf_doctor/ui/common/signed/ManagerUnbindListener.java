/*
 * Handles the buttons of FamilySignListManagerActivity's unbind dialog. Confirm hides the dialog
 * and asks the activity's SignFamilyManager to end the sign-up between the logged-in account and
 * the family being viewed. Cancel only hides the dialog.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

class ManagerUnbindListener implements ConfirmDialog.ConfirmDialogListener {
    final FamilySignListManagerActivity activity;

    ManagerUnbindListener(FamilySignListManagerActivity aThis){
        activity = aThis;
    }

    @Override
    public void onConfirm(){
        // Each button checks for null and isShowing before dismissing, so a repeat click or an
        // already hidden dialog does nothing.
        if(activity.unbindDialog!=null&&activity.unbindDialog.isShowing()){
            activity.unbindDialog.dismiss();
        }
        String doctorId = SysApplication.getInstance().getHxUsername();
        // signInfo is the bean the activity checked in loadSignInfo, so its userId is known to be
        // non-empty here.
        String patientId = activity.signInfo.getUserId();
        activity.signService.terminate(doctorId, patientId);
    }

    @Override
    public void onCancel(){
        if(activity.unbindDialog!=null&&activity.unbindDialog.isShowing()){
            activity.unbindDialog.dismiss();
        }
    }
}
