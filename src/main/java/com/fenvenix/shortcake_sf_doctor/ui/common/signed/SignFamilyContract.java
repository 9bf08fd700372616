/*
 * Groups the callback interfaces that each sign-family screen implements. Each extends
 * ActionCallback, which carries the start and stop hooks the activities use for the progress
 * dialog. Callers drive the screens only through these methods.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.FamilyMemberBean;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignedHealthyArchive;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignedSubjectBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.MsgSignFamilyBean;

import java.util.List;

public interface SignFamilyContract {
    /**
     * Implemented by SignedHealthyProfileActivity, which takes a null archive and leaves the
     * fields blank.
     */
    interface ArchiveView extends ActionCallback {
        void showArchive(SignedHealthyArchive archive);
    }


    interface MsgSignListView extends ActionCallback {
        void removeItem(int position);
        void showMessages(List<MsgSignFamilyBean> messages);
    }

    /**
     * loadMembers is part of the view so a caller can ask the screen to fetch its members again.
     */
    interface ManagerSignView extends ActionCallback {
        void removeItem(int position);

        void showMembers(FamilyMemberBean member);
        void setDialogVisible(boolean isVisible);
        void loadMembers();
    }

    /**
     * The unbind flow uses showUnbindConfirm to pick the row, setDialogVisible to show the prompt
     * and removeSign to drop the row once it has ended.
     */
    interface PatientSignListView extends ActionCallback {

        void showUnbindConfirm(int position);
        void showSignList(List<SignFamilyBean> signs);
        void setDialogVisible(boolean isVisible);
        void removeSign(int position);
    }

    /**
     * Declares the view callback for a list of signed subjects. No class among these implements
     * it.
     */
    interface SubjectListView extends ActionCallback{
        void showSubjects(List<SignedSubjectBean> subjects);
    }
}
