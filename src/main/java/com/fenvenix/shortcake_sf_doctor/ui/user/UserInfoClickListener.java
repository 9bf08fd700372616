/*
 * Routes clicks on UserInfoActivity rows. The photo row opens the photo chooser, the account row
 * asks for the password in a confirm dialog, and the name, address and community rows open their
 * edit screens. The address and community screens receive the currently stored value as an extra,
 * read from UserInfoService by the chat username.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.model.UserInfo;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

/**
 * 用户信息详情页面点击监听类
 */
class UserInfoClickListener implements View.OnClickListener {
    final UserInfoActivity activity;
    
    UserInfoClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_info_photo_rl:
            activity.showPhotoChooser();
            break;
        case R.id.rl_user_info_id:
            // 初始化密码确认对话框
            if (activity.passwordDialog == null) {
                activity.passwordDialog = new ConfirmDialog(activity, null,"为确保您的账号安全，请输入密码：", "确认", "取消");
                // Not cancelable, so the back key does not close it and the user must answer with
                // one of its buttons.
                activity.passwordDialog.setCancelable(false);
                activity.passwordDialog.setInputVisible(true);
                activity.passwordDialog.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                activity.passwordDialog.setListener(activity);
            }
            // 显示密码确认对话框
            activity.passwordDialog.show();
            break;
        case R.id.user_info_name:
            editName();
            break;
        case R.id.user_info_cardno:
            editCardNo();
            break;
        case R.id.user_info_birthday:
            editBirthday();
            break;
        case R.id.user_info_address:
            editAddress();
            break;
        case R.id.user_info_community:
            editCommunity();
            break;
        default:           
            break;
        }        
    }

    

    private void editCommunity() {
        // A new service is created on each click. When no record exists for the current user, the
        // "community" extra is set to null.
        UserInfo info = new UserInfoService(activity).findUserInfo(SysApplication.getInstance().getHxUsername());
        Intent intent = new Intent(activity, UserInfoCommunityActivity.class);
        intent.putExtra("community", info != null ? info.getResideVillage() : null);
        activity.startActivity(intent);
    }


    private void editAddress() {
        // Uses the same lookup as editCommunity and passes the stored contact address under the
        // "address" key.
        UserInfo info = new UserInfoService(activity).findUserInfo(SysApplication.getInstance().getHxUsername());
        Intent intent = new Intent(activity, UserInfoAddressActivity.class);
        intent.putExtra("address", info != null ? info.getContactAddress() : null);
        activity.startActivity(intent);
    }


    private void editBirthday() {
        
    }


    private void editCardNo() {
        
    }


    private void editName() {
        activity.startActivity(new Intent(activity, UserInfoNameActivity.class));
    }
}
