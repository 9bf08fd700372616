/*
 * Screen for setting a new password. onCreate binds the views, shows the phone number passed as
 * the "userPhone" extra, and wires PasswordClickListener to back, both eye icons and save, plus
 * PasswordTextWatcher to the first password field. The input views, userService and httpHandler
 * are package-private, so classes in this package such as those listeners can read them.
 * checkPasswordLevel turns a password into a strength label.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

import java.util.regex.Pattern;

/**
 * 密码设置活动类
 */
public class UserInfoPasswordActivity extends BaseActivity {
    
    private TextView backView, titleView;
    EditText pwdInput, surePwdInput;
    TextView pwdLevelView, phoneView;
    private ImageView pwdImageView, surePwdImageView;
    private Button saveButton;    
    
    // 服务对象
    UserInfoService userService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        setContentView(R.layout.activity_user_pwd);
        
        backView = (TextView) findViewById(R.id.common_back);
        titleView = (TextView) findViewById(R.id.common_title);
        pwdInput = (EditText) findViewById(R.id.user_pwd);
        surePwdInput = (EditText) findViewById(R.id.user_sure_pwd);
        pwdLevelView = (TextView) findViewById(R.id.user_pwd_level);
        pwdImageView = (ImageView) findViewById(R.id.user_img_pwd);
        surePwdImageView = (ImageView) findViewById(R.id.user_img_surePwd);
        phoneView = (TextView) findViewById(R.id.user_phone);
        saveButton = (Button) findViewById(R.id.bt_save_pwd);
        
        backView.setOnClickListener(clickListener);
        pwdImageView.setOnClickListener(clickListener);
        surePwdImageView.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        // Only the first password field is watched, so typing into the confirm field triggers no
        // check.
        pwdInput.addTextChangedListener(textWatcher);
        
        titleView.setText(getString(R.string.password_security));
        userService = new UserInfoService(this);        
        httpHandler = new PasswordHttpHandler(this, this);
        
        phoneView.setText(getIntent().getStringExtra("userPhone"));
        
        // 加入ToDoList
        SysApplication.getInstance().addActivity(this);
    }
    
    
    // HTTP请求处理者
    HttpHandler httpHandler;
    
    // 点击监听器
    private View.OnClickListener clickListener = new PasswordClickListener(this);
    // 密码格式监听器
    private TextWatcher textWatcher = new PasswordTextWatcher(this);


    @Override
    protected void onDestroy() {
        super.onDestroy();        
        // 移除ToDoList
        SysApplication.getInstance().removeActivity(this);
    }
    
    /**
     * 计算密码等级：含大写字母、小写字母、数字的种类数
     * 3种为高级|#62BA4A  2种为中级|#FF6900  1种为初级|#FF0000
     */
    final String checkPasswordLevel(String str) {
        // Scores one point for each character class present: uppercase, lowercase and digit. Each
        // pattern must match the whole string through matches(), and the lazy .*? on both sides
        // lets the class appear anywhere. Example: "abc123" has lowercase letters and digits, so
        // the level is 2 and the result is "中级|#FF6900".
        int level = 0;
        if (Pattern.compile(".*?[A-Z]+.*?").matcher(str).matches()) {
            level++;
        }
        if (Pattern.compile(".*?[a-z]+.*?").matcher(str).matches()) {
            level++;
        }
        if (Pattern.compile(".*?[0-9]+.*?").matcher(str).matches()) {
            level++;
        }        
        if (level == 3) {
            return "高级|#62BA4A";
        } else if (level == 2) {
            return "中级|#FF6900";
        } else if (level == 1) {
            return "初级|#FF0000";
        }
        // Zero classes, for example an empty string or only symbols such as "!@#", yields an empty
        // string instead of a label.
        return "";
    }

    
}
