/*
 * Login button handler for LoginActivity. It checks the network, hides the keyboard and reads the
 * trimmed user name and password into the activity's pending fields. Only when both are non-empty
 * does it show the progress dialog and start LoginService's login, passing the activity as the
 * third argument.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.service.LoginService;
import com.fenvenix.shortcake_sf_doctor.util.NetworkUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

class LoginClickListener implements OnClickListener {
    final LoginActivity activity;

    LoginClickListener(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the login button's id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.bt_login_button:
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden before the fields are checked, so it also goes away when
                // the empty-field toast appears.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.passwordField.getWindowToken(), 0);

                // Trimming first means input of only spaces counts as empty in the check below.
                activity.pendingUser = activity.usernameField.getText().toString().trim();
                activity.pendingPassword = activity.passwordField.getText().toString().trim();

                if (StringUtil.isEmpty(activity.pendingUser)
                        || StringUtil.isEmpty(activity.pendingPassword)) {
                    Toast.makeText(activity, "请输入用户名和密码", Toast.LENGTH_LONG).show();
                    return;
                }
                activity.progressDialog.show();

                // 请求登录服务
                new LoginService(activity).login(activity.pendingUser, activity.pendingPassword, activity);
                break;
        }
    }

}
