/*
 * About screen that shows the app version name and an update log. The log comes from a stored
 * preference under AppConstants.UMENG_UPDATE_LOG_KEY and falls back to
 * AppConstants.UPDATE_LOG_TEXT when empty. Back is bound through an xUtils @OnClick annotation
 * instead of a listener object.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.util.AppUtil;
import com.fenvenix.shortcake_sf_doctor.util.PreferenceUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

/**
 *  关于活动类
 */
public class UserInfoVersionActivity extends BaseActivity {
    
    @ViewInject(R.id.msg_version)
    private TextView versionView;
    
    @ViewInject(R.id.tv_version_content)
    private TextView contentView;
    
    private TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_version);        
        // Must follow setContentView, because the injector finds the @ViewInject views and binds
        // the @OnClick handler in the layout just set. versionView and contentView can be used
        // only after this line.
        ViewUtils.inject(this);
        
        initTitle();
        loadVersionInfo();
        
        // 加入ToDoList
        SysApplication.getInstance().addActivity(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除ToDoList
        SysApplication.getInstance().removeActivity(this);
    }
    
    private void initTitle() {        
        // 标题
        titleView = (TextView) findViewById(R.id.common_title);
        titleView.setText("关于");        
    }    

    // 加载更新信息
    private void loadVersionInfo() {
        // 版本号
        StringBuffer sbf = new StringBuffer();
        sbf.append("版本号  ").append(AppUtil.getVersionName(this));        
        versionView.setText(sbf);        
        // 获取更新日志
        String updatelog = (String) PreferenceUtil.getPreference(UserInfoVersionActivity.this, AppConstants.UMENG_UPDATE_LOG_KEY, "");        
        if(StringUtil.isEmpty(updatelog)) {
            updatelog = AppConstants.UPDATE_LOG_TEXT;           
        }        
        contentView.setText(updatelog);        
    }     

    /**
     * Called through the annotation binding set up by ViewUtils.inject, not by any code in this
     * class.
     */
    @OnClick(R.id.common_back)
    private void onBackClick(View v) {        
        finish();
    }
}
