/*
 * Screen for changing the account's phone number with an SMS code. Requesting a code disables the
 * button for a 60 second countdown and sends a GET request keyed by the device id and number. The
 * user then enters the code and saves, which calls UserInfoService.resetLoginName with this
 * activity as the callback. Its start and stop methods show and hide the progress dialog, and
 * onUpdateSuccess or onUpdateFailed report the outcome.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;
import com.fenvenix.shortcake_sf_doctor.util.PhoneUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

/**
 * 绑定手机活动类
 */
public class UserInfoTelActivity extends BaseActivity implements TelUpdateContract.TelUpdateView,
        View.OnClickListener {
    private UserInfoService userService;
    private TextView backView, titleView, saveView;

    // 手机号编辑控件和验证码编辑控件
    private EditText telInput, codeInput;
    // 获取验证按钮
    private Button getCodeButton;
    // 对话框
    private CustomProgressDialog progressDialog = null;
    // 验证码倒计时器
    private CodeCountDownTimer countDownTimer;
    // 设备IMEI
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_tel);
        initViews();
        initData();
        bindListeners();
        // 加入ToDoList
        SysApplication.getInstance().addActivity(this);
    }

    private void initViews() {
        // The dialog is created here, before any request can run, so start and stop can call
        // isShowing without a null check.
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在更新...");

        titleView = (TextView) findViewById(R.id.common_title);
        backView = (TextView) findViewById(R.id.common_back);
        saveView = (TextView) findViewById(R.id.common_tv_right);
        telInput = (EditText) findViewById(R.id.reg_phone);
        codeInput = (EditText) findViewById(R.id.reg_security_code);
        getCodeButton = (Button) findViewById(R.id.regbt_getvalidation);
    
        // 修改右上角的保存按钮
        saveView.setVisibility(View.VISIBLE);
        titleView.setText("账号修改");
        saveView.setText(getString(R.string.save));

    }


    private void bindListeners() {
        saveView.setOnClickListener(this);
        backView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    private void initData() {
        // Prefills the number from the "tel" extra. A missing extra leaves the field empty.
        String tel = getIntent().getStringExtra("tel");
        telInput.setText(tel);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
    }

    @Override
    protected void onDestroy() {
        // 移除ToDoList
        SysApplication.getInstance().removeActivity(this);
        // Cancelled so the timer stops ticking and no longer updates the button once the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void start() {
        // Guarded so that repeated start calls do not show the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void stop() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUpdateSuccess() {
        stop();
        Toast.makeText(this, "更新成功", Toast.LENGTH_LONG).show();
        // The screen closes only on success. On failure the user stays on it and can retry.
        finish();
    }

    @Override
    public void onUpdateFailed(String msg) {
        stop();
        Toast.makeText(this, "更新失败：" + msg, Toast.LENGTH_LONG).show();
    }

    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.regbt_getvalidation:
            // Empty or malformed numbers are rejected before the button is disabled, so no
            // countdown starts and no request is sent.
            if (StringUtil.isEmpty(telInput.getText().toString())
                    || !PhoneUtil.isPhoneNumber(telInput.getText().toString())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_tips_telphone), Toast.LENGTH_SHORT).show();                            
                return;
            }
            getCodeButton.setEnabled(false);
            // The timer runs 60 000 ms with a tick every 1 000 ms. The button text counts down
            // from about 60 until onFinish restores it.
            countDownTimer = new CodeCountDownTimer(60 * 1000, 1 * 1000);
            countDownTimer.start();
            // 获取验证码请求
            new HttpUtils(AppConstants.TIMEOUT_MS)
                    .send(HttpRequest.HttpMethod.GET,
                            ServerUrls.getBaseUrl() + "/example-web-external/validation/getVerificationCode/"
                                    + deviceId + "/"
                                    + telInput.getText().toString() + ".do",
                            new TelCodeHttpCallback(this));
            break;
        case R.id.common_back:
            finish();
            break;
        case R.id.common_tv_right:
            // The code is checked first, then the number format. Either failure shows a toast and
            // stops here.
            if (StringUtil.isEmpty(codeInput.getText().toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                return;
            }
            if (!PhoneUtil.isPhoneNumber(telInput.getText().toString())) {
                Toast.makeText(this,
                        getResources().getString(R.string.input_tips_telphone),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The countdown is cancelled and the button re-enabled before the update request, so a
            // new code can be requested right after a failed save.
            resetGetCodeButton();
            userService = new UserInfoService(this);
            // This activity is passed as the callback for the update.
            userService.resetLoginName(telInput.getText().toString(),deviceId, codeInput
                            .getText().toString(), this);
            break;
        default:
            break;
        }
    }

    // 取消倒计时，重置获取验证码按钮
    private void resetGetCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeButton.setText("获取验证码");
        getCodeButton.setEnabled(true);
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            getCodeButton.setText("获取验证码");
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the remainder. For example, 45 800 ms left shows
            // "(45)秒后可重新获取".
            getCodeButton
                    .setText("(" + millisUntilFinished / 1000 + ")秒后可重新获取");
        }
    }

}
