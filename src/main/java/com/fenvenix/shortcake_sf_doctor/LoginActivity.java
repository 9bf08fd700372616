/*
 * Login screen with two fields, a login button and a link to activation. The click listener starts
 * the login with the field values, and the service then calls showProgress, followed by showError
 * on failure or hideProgress on success. Both outcomes dismiss the same progressDialog before
 * toasting or moving on to MainActivity.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

/**
 * 登录页面. LoginClickListener and LoginTextWatcher read the fields directly. The login service
 * reports back through ResultView; showError and hideProgress may come from the chat SDK's thread,
 * so they run their work on the UI thread.
 */
public class LoginActivity extends BaseActivity implements ResultView {

    /** 用户名 */
    EditText usernameField;
    /** 密码 */
    EditText passwordField;

    String pendingUser;
    String pendingPassword;

    /** 等待提示框 */
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("正在登录...");

        usernameField = (EditText) findViewById(R.id.login_user_et);
        passwordField = (EditText) findViewById(R.id.login_pswd_et);
        // Only the user name field is watched, not the password field.
        usernameField.addTextChangedListener(new LoginTextWatcher(this));
        findViewById(R.id.bt_login_button).setOnClickListener(new LoginClickListener(this));

        // Paired with removeActivity in onDestroy.
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        SysApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 新用户激活 (android:onClick of the link in activity_login)
     */
    public void onActivateClick(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public void start() {
        // Shows without checking, unlike showProgress, which skips show when the dialog is already
        // up.
        progressDialog.show();
    }

    @Override
    public void stop() {
        progressDialog.dismiss();
    }

    @Override
    public void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the toast, so a failed login leaves the form
                // usable for another try.
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 登录成功: 进入主页面
     */
    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // finish takes the login screen off the back stack, so back from MainActivity does
                // not return here.
                finish();
            }
        });
    }
}
