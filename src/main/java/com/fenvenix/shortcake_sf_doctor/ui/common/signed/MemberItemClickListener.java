/*
 * Opens SignedHealthyProfileActivity for a tapped member row. It passes that member's archive id
 * as the "archiveId" extra.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.FamilyMemberListBean;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final FamilySignListManagerActivity activity;

    MemberItemClickListener(FamilySignListManagerActivity aThis){ activity = aThis;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the activity's memberList, which is the list given to
        // FamilySignAdapter, so a row maps to its own member.
        FamilyMemberListBean memberInfo = activity.memberList.get(position);
        Intent intent = new Intent(activity, SignedHealthyProfileActivity.class);
        intent.putExtra("archiveId", memberInfo.getArchiveId());
        activity.startActivity(intent);
    }
}
