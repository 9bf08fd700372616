/*
 * Activation screen for new users. onCreate loads the layout, sets up the title bar and views, and
 * registers the activity with SysApplication, and onDestroy unregisters it. Helper listeners and
 * ActivateHttpHandler receive this activity and work on its fields. The password field's watcher
 * displays the level computed by getPasswordLevel. The progress dialog is created in initViews and
 * dismissed both in onStop and by the HTTP handler.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.LoginService;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activation screen for a new user. Helper classes read pwdEdit, pwdLevelView, progressDialog and
 * (to activate) loginService, phoneEdit, cardEdit and httpHandler directly, so those fields must
 * stay package-visible.
 */
public class RegisterActivity extends BaseActivity implements
        OnClickListener {

    private static final String TAG = "RegisterActivity";

    /**
     * Built in onCreate from this activity, before initViews wires the activate listener that uses
     * it.
     */
    LoginService loginService;

    private TextView backView;
    /** 手机号 */
    EditText phoneEdit;
    /** 身份证号 */
    EditText cardEdit;
    /** 新密码 */
    EditText pwdEdit;
    /** 激活按钮 */
    private Button activateButton;
    /** 协议 */
    private TextView agreementView;
    /** Check框 */
    private CheckBox agreeCheckBox;

    /** Context */
    private Context appContext;

    /** 点击协议 */
    private OnClickListener agreementClickListener = new RegisterClickListener(
            this);
    /** 点击激活 */
    private OnClickListener activateClickListener = new RegisterActivateClickListener(
            this);
    /** 密码强度显示 */
    TextView pwdLevelView;

    /**
     * Built during construction, like the click listeners above. It only stores this activity, so
     * the field initializer can pass this before onCreate runs.
     */
    private TextWatcher passwordWatcher = new PasswordStrengthWatcher(this);

    /** 等待提示框 */
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activate);

        loginService = new LoginService(this);
        appContext = getApplicationContext();
        // 初始化Title
        initTitleBar();

        /** 初始化视图 */
        initViews();

        /* 把当前 activity添加到库中 */
        SysApplication.getInstance().addActivity(this);
    }

    /**
     * 初始化Title
     */
    private void initTitleBar() {

        // 初始化back
        backView = (TextView) findViewById(R.id.common_back);
        backView.setText("返回");
        // 设定监听事件
        backView.setOnClickListener(this);

        // 初始化标题
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setText("新用户激活");
    }

    /**
     * 当这个页面关闭时，移除
     */
    @Override
    protected void onDestroy() {
        // Unregistering mirrors the add in onCreate; removeActivity also calls finish on this
        // activity before dropping it from the list.
        SysApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 当这个页面暂时关闭时，取消提示对话框
     */
    @Override
    protected void onStop() {
        // Dismissing on every stop keeps a pending activation from leaving the dialog up when the
        // screen returns.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // Created before any listener is attached, so the dismiss calls in onStop and
        // ActivateHttpHandler find it set.
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setTitle("正在激活...");
        // 初始化手机号
        phoneEdit = (EditText) this.findViewById(R.id.reg_phone);
        cardEdit = (EditText) this.findViewById(R.id.reg_card);
        pwdEdit = (EditText) this.findViewById(R.id.reg_pwd);

        // 初始化激活区域
        activateButton = (Button) this.findViewById(R.id.bt_activate_button);
        agreementView = (TextView) this.findViewById(R.id.active_fw);
        agreeCheckBox = (CheckBox) this.findViewById(R.id.active_chk);

        // 初始化密码强度区域
        pwdLevelView = (TextView) this.findViewById(R.id.user_pwd_level);

        // 初始化UI对象
        agreementView.setOnClickListener(agreementClickListener);
        activateButton.setOnClickListener(activateClickListener);

        pwdEdit.addTextChangedListener(passwordWatcher);

        // The handler gets this activity twice: as the screen it acts on and as the Context for
        // its base class.
        httpHandler = new ActivateHttpHandler(this, this);
    }

    HttpHandler httpHandler;

    /**
     * 获取密码强度
     */
    final String getPasswordLevel(String pwdStr) {

        // 密码中是否含大写字母
        Pattern p1 = Pattern.compile(".*?[A-Z]+.*?");
        // matches() must cover the whole string, and the lazy .*? on both sides allows that, so
        // each test amounts to "contains at least one such character".
        Matcher m1 = p1.matcher(pwdStr);
        boolean hasBigCase = m1.matches();

        // 密码中是否含小写字母
        Pattern p2 = Pattern.compile(".*?[a-z]+.*?");
        Matcher m2 = p2.matcher(pwdStr);
        boolean hasSmallCase = m2.matches();

        // 密码中是否含数字
        Pattern p3 = Pattern.compile(".*?[0-9]+.*?");
        Matcher m3 = p3.matcher(pwdStr);
        boolean hasNumber = m3.matches();

        // intFlag counts the character classes present, from 0 to 3; symbols and other characters
        // add nothing.
        int intFlag = 0;
        if (hasBigCase) {
            intFlag += 1;
        }
        if (hasSmallCase) {
            intFlag += 1;
        }
        if (hasNumber) {
            intFlag += 1;
        }

        // Each result has the form "label|hex color". For example, "Abc123" has all three classes
        // and yields "高级|#62BA4A", while "!!!!!!" scores 0 and returns the empty string.
        String strFlag = "";
        if (intFlag == 3) {
            strFlag = "高级|#62BA4A";
        } else if (intFlag == 2) {
            strFlag = "中级|#FF6900";
        } else if (intFlag == 1) {
            strFlag = "初级|#FF0000";
        }

        return strFlag;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the title bar's back view uses this handler; the agreement text and the activate
        // button have their own listeners.
        switch (v.getId()) {
            case R.id.common_back:
                // 返回
                this.finish();
                break;
        }
    }
}
