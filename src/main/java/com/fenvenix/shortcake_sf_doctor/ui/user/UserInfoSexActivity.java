/*
 * Lets the user pick a gender with two radio buttons. The value passed as the "sex" extra
 * preselects one button. SexCheckedListener handles later changes, and SexCancelListener handles
 * the cancel button.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;

/**
 *  性别选则活动类
 */
public class UserInfoSexActivity extends BaseActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_userinfo_sex);
        
        // 取消按钮处理
        Button cancelBtn = (Button)findViewById(R.id.user_info_sex_cancel);        
        cancelBtn.setOnClickListener(new SexCancelListener(this));

        // 把RadioGroup对象 的各个RadioButton 都注册 一个点击事件 的监听器
        RadioGroup sexRG = (RadioGroup)findViewById(R.id.userinfo_sex_rg);        
        String sex = getIntent().getStringExtra("sex");
        // Only the exact string "男" selects the man button. Any other value, including a missing
        // extra, preselects the woman button.
        if ("男".equals(sex)) {
            RadioButton rb = (RadioButton)findViewById(R.id.userinfo_man_rb);
            rb.setChecked(true);
        } else {
            RadioButton rb = (RadioButton)findViewById(R.id.userinfo_woman_rb);
            rb.setChecked(true);
        }
        // Registered after the initial check, so preselecting a button does not fire
        // SexCheckedListener.
        sexRG.setOnCheckedChangeListener(new SexCheckedListener(this));
        
        // 加入ToDoList
        SysApplication.getInstance().addActivity(this);
    }    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除ToDoList
        SysApplication.getInstance().removeActivity(this);
    }
    
    
}
