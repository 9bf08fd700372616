/*
 * Shows the chat notification settings as on/off switch images. At creation each switch's image is
 * set from the current ChatSettings, and the switches are wired to one shared click listener. When
 * notifications are off, the sound, vibration and detail rows are hidden, while the speaker row
 * stays. The chat options and settings objects are kept in package-visible fields alongside the
 * switch views.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.hx.helper.BaseHxSdkHelper;
import com.fenvenix.shortcake_sf_doctor.hx.model.ChatSettings;

public class UserInfoMsgSettingActivity extends BaseActivity {

	private TextView titleView;
	ImageView notificationSwitch;
	ImageView detailSwitch;
	ImageView soundSwitch;
	ImageView vibrationSwitch;
	ImageView speakerSwitch;
	/**
	 * Read once in onCreate from the chat manager and kept for the rest of the screen's life.
	 */
	EMChatOptions chatOptions;
	/**
	 * Read once in onCreate; every switch image below reflects its values at that moment.
	 */
	ChatSettings chatSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_setting);
		// 标题栏
		initViews();
		notificationSwitch = (ImageView) findViewById(R.id.msg_img_notification);
		notificationSwitch.setOnClickListener(clickListener);
		detailSwitch = (ImageView) findViewById(R.id.msg_img_showDetail);
		detailSwitch.setOnClickListener(clickListener);
		soundSwitch = (ImageView) findViewById(R.id.msg_sound);
		soundSwitch.setOnClickListener(clickListener);
		vibrationSwitch = (ImageView) findViewById(R.id.msg_vibration);
		vibrationSwitch.setOnClickListener(clickListener);
		speakerSwitch = (ImageView) findViewById(R.id.switch_speaker);
		speakerSwitch.setOnClickListener(clickListener);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		chatSettings = BaseHxSdkHelper.getInstance().getSettings();
		// Turning notifications off hides the three rows that only matter while notifications are
		// on; the speaker switch is not among them.
		if(chatSettings.isNotificationEnabled()){
			notificationSwitch.setImageResource(R.drawable.on);
		}else{
			notificationSwitch.setImageResource(R.drawable.off);
			findViewById(R.id.rl_msg_sound).setVisibility(View.GONE);
			findViewById(R.id.rl_msg_vibration).setVisibility(View.GONE);
			findViewById(R.id.rl_msg_showDetail).setVisibility(View.GONE);
		}
		if(chatSettings.isDetailEnabled()){
			detailSwitch.setImageResource(R.drawable.on);
		}else{
			detailSwitch.setImageResource(R.drawable.off);
		}
		if(chatSettings.isSoundEnabled()){
			soundSwitch.setImageResource(R.drawable.on);
		}else{
			soundSwitch.setImageResource(R.drawable.off);
		}
		if(chatSettings.isVibrationEnabled()){
			vibrationSwitch.setImageResource(R.drawable.on);
		}else{
			vibrationSwitch.setImageResource(R.drawable.off);
		}
		if(chatSettings.isSpeakerEnabled()){
			speakerSwitch.setImageResource(R.drawable.on);
		}else{
			speakerSwitch.setImageResource(R.drawable.off);
		}
		SysApplication.getInstance().addActivity(this);
	}
	/*
	   * 标题栏
	   */
	private void initViews() {
		findViewById(R.id.common_back).setOnClickListener(clickListener);
		titleView = (TextView)findViewById(R.id.common_title);
		titleView.setText("消息设置");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	/*** Event ENode ***********************************/
	private View.OnClickListener clickListener = new MsgSettingClickListener(this);
}
