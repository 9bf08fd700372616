/*
 * Handles every click on the password screen: back closes it, the two eye icons show or hide the
 * new and confirm passwords, and save checks the inputs before asking the activity's userService
 * to change the password. The answer goes to the activity's httpHandler, so this listener only
 * starts the request.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

/**
 * 密码设置页面点击监听类
 */
class PasswordClickListener implements View.OnClickListener {
    final UserInfoPasswordActivity activity;

    PasswordClickListener(UserInfoPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_back:
            activity.finish();
            break;
        case R.id.user_img_pwd: // 显示/隐藏新密码
            togglePassword(activity.pwdInput, (ImageView) v);
            break;
        case R.id.user_img_surePwd: // 显示/隐藏确认密码
            togglePassword(activity.surePwdInput, (ImageView) v);
            break;
        case R.id.bt_save_pwd:
            String pwd = activity.pwdInput.getText().toString();
            // Checks run in order: new password empty, confirm password empty, then mismatch. Each
            // one stops at its first failure and shows its own toast.
            if (StringUtil.isEmpty(pwd)) {
                Toast.makeText(activity, R.string.msg_login_pwd_null, Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtil.isEmpty(activity.surePwdInput.getText().toString())) {
                Toast.makeText(activity, R.string.Confirm_password_cannot_be_empty, Toast.LENGTH_LONG).show();
                return;
            }
            if (!pwd.equals(activity.surePwdInput.getText().toString())) {
                Toast.makeText(activity, R.string.Two_input_password, Toast.LENGTH_LONG).show();
                return;
            }
            // Sends the current user name from SysApplication, the phone number shown on screen
            // and the new password.
            activity.userService.changePassword(SysApplication.getInstance().getHxUsername(),
                    activity.phoneView.getText().toString(), pwd, activity.httpHandler);
            break;
        default:
            break;
        }
    }

    private void togglePassword(EditText input, ImageView icon) {
        // Masked text switches to plain text with the open icon, and anything else switches back
        // to masked text with the lock icon.
        if (input.getTransformationMethod() instanceof PasswordTransformationMethod) {
            input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            icon.setImageResource(R.drawable.open_icon);
        } else {
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            icon.setImageResource(R.drawable.lock);
        }
        // Puts the cursor back at the end of the text after the switch.
        input.setSelection(input.getText().length());
    }
}
