/*
 * Dispatches clicks on the user fragment's rows to the matching screen or to the logout dialog.
 * Most targets are started for a result with request code 100, while the terms page is started
 * without one.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.Intent;
import android.view.View;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;

/**
 *  UserFragment的事件监听器
 */
class UserFragmentClickListener implements View.OnClickListener {
    final UserFragment fragment;
    
    UserFragmentClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        // The avatar and the personal data row open the same UserInfoActivity with the same
        // request code, so their results cannot be told apart.
        case R.id.user_photo_Iv: // 主界面用户头像展示ImageView点击事件处理，跳转到详情页面
            intent = new Intent(fragment.getActivity(),
                    UserInfoActivity.class);
            fragment.startActivityForResult(intent, 100);
            break;
        case R.id.personal_data:
            intent = new Intent(fragment.getActivity(),
                    UserInfoActivity.class);
            fragment.startActivityForResult(intent, 100);
            break;
        case R.id.user_msg_set:
            intent = new Intent(fragment.context,
                    UserInfoMsgSettingActivity.class);
            fragment.startActivityForResult(intent, 100);
            break;
        case R.id.password_safe:
            intent = new Intent(fragment.context,
                    UserInfoPasswordActivity.class);
            // UserInfoPasswordActivity shows this "userPhone" extra in its phone view. The value
            // passed is the chat nickname from SysApplication.
            intent.putExtra("userPhone", SysApplication.getInstance().getHxNickname());
            fragment.startActivityForResult(intent, 100);
            break;
        case R.id.user_about:
            intent = new Intent(fragment.context,
                    UserInfoVersionActivity.class);
            fragment.startActivityForResult(intent, 100);
            break;
        case R.id.network_protocol:
            intent = new Intent(fragment.context,
                    UserInfoProtocolActivity.class);
            // Started with plain startActivity, so returning from the terms page delivers no
            // result to the fragment.
            fragment.startActivity(intent);
            break;
        case R.id.user_logout_rl:
            fragment.logoutDialog.show();
            break;
        default:
            break;
        }
    }
}
