/*
 * Shows the service terms from a bundled HTML asset in a WebView, with the back button handled by
 * ProtocolBackListener. The activity registers with SysApplication when its views are set up and
 * unregisters in onDestroy.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;

/**
 *  用户协议活动类
 */
public class UserInfoProtocolActivity extends BaseActivity {
    private WebView protocolWebView;
    private TextView backView, titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        initViews();
    }
    
    private void initViews() {
        backView = (TextView) findViewById(R.id.common_back);
        titleView = (TextView) findViewById(R.id.common_title);
        protocolWebView = (WebView) findViewById(R.id.protocol_detail);
        
        titleView.setText(getString(R.string.terms_of_service));
        // The page is loaded from the app's own assets, so no network request is made.
        protocolWebView.loadUrl("file:///android_asset/html/sf-protocol.html"); 
        backView.setOnClickListener(new ProtocolBackListener(this));
        
        // 加入ToDoList
        SysApplication.getInstance().addActivity(this);
    }
    
    
    @Override
    protected void onDestroy() {
        // 移除ToDoList
        SysApplication.getInstance().removeActivity(this);
        super.onDestroy();        
    }

}
