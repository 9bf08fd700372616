/*
 * Toggles the chat notification preferences on the message settings screen. Every switch follows
 * the same steps: read the current state from activity.chatSettings, flip the switch image, change
 * the matching field of activity.chatOptions, push the options to EMChatManager, and record the
 * new state in BaseHxSdkHelper's settings. The back view shares this listener and simply finishes
 * the activity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.hx.helper.BaseHxSdkHelper;

/**
 * 消息通知设置页面点击监听类
 */
class MsgSettingClickListener implements View.OnClickListener {
    final UserInfoMsgSettingActivity activity;
    
    MsgSettingClickListener(UserInfoMsgSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed in the switch fall through and do nothing.
        switch (v.getId()) {
        // Turning notifications off also hides the sound, vibration and detail rows, and turning
        // them on shows those rows again. The speaker row keeps its visibility either way.
        case R.id.msg_img_notification:
            // 切换消息提醒的开关            
            if (activity.chatSettings.isNotificationEnabled()) {
                activity.notificationSwitch.setImageResource(R.drawable.off);
                activity.chatOptions.setShowNotificationInBackgroud(false);
                activity.findViewById(R.id.rl_msg_sound).setVisibility(View.GONE);                
                activity.findViewById(R.id.rl_msg_vibration).setVisibility(View.GONE);
                activity.findViewById(R.id.rl_msg_showDetail).setVisibility(View.GONE);
                // setChatOptions is called after the field is changed, so the SDK is handed the
                // updated options.
                EMChatManager.getInstance().setChatOptions(activity.chatOptions);
                BaseHxSdkHelper.getInstance().getSettings()
                        .setNotificationEnabled(false);
            } else {
                activity.notificationSwitch.setImageResource(R.drawable.on);
                activity.chatOptions.setShowNotificationInBackgroud(true);
                activity.findViewById(R.id.rl_msg_sound).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.rl_msg_vibration).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.rl_msg_showDetail).setVisibility(View.VISIBLE);
                EMChatManager.getInstance().setChatOptions(activity.chatOptions);
                BaseHxSdkHelper.getInstance().getSettings()
                        .setNotificationEnabled(true);
            }
            break;

        // Detail display is only recorded in the helper settings. Unlike the other switches, it
        // changes no chat option and makes no EMChatManager call.
        case R.id.msg_img_showDetail: // 切换消息显示开关                 
            if (activity.chatSettings.isDetailEnabled()) {
                activity.detailSwitch.setImageResource(R.drawable.off);                
                BaseHxSdkHelper.getInstance().getSettings().setDetailEnabled(false);                
            } else {
                activity.detailSwitch.setImageResource(R.drawable.on);
                BaseHxSdkHelper.getInstance().getSettings().setDetailEnabled(true);
            }
            break;

        // Sound maps to setNoticeBySound on the chat options.
        case R.id.msg_sound: // 切换声音开关                 
            if (activity.chatSettings.isSoundEnabled()) {
                activity.soundSwitch.setImageResource(R.drawable.off);                 
                activity.chatOptions.setNoticeBySound(false);
                EMChatManager.getInstance().setChatOptions(activity.chatOptions);
                BaseHxSdkHelper.getInstance().getSettings()
                        .setSoundEnabled(false);
            } else {
                activity.soundSwitch.setImageResource(R.drawable.on);
                activity.chatOptions.setNoticeBySound(true);
                EMChatManager.getInstance().setChatOptions(activity.chatOptions);
                BaseHxSdkHelper.getInstance().getSettings()
                        .setSoundEnabled(true);
            }
            break;

        // Vibration maps to setNoticedByVibrate on the chat options.
        case R.id.msg_vibration: // 切换震动开关                 
            if (activity.chatSettings.isVibrationEnabled()) {
                activity.vibrationSwitch.setImageResource(R.drawable.off);                 
                activity.chatOptions.setNoticedByVibrate(false);
                EMChatManager.getInstance().setChatOptions(activity.chatOptions);
                BaseHxSdkHelper.getInstance().getSettings()
                        .setVibrationEnabled(false);
            } else {
                activity.vibrationSwitch.setImageResource(R.drawable.on);
                activity.chatOptions.setNoticedByVibrate(true);
                EMChatManager.getInstance().setChatOptions(activity.chatOptions);
                BaseHxSdkHelper.getInstance().getSettings()
                        .setVibrationEnabled(true);
            }
            break;

        // Speaker maps to setUseSpeaker. This row stays visible even while notifications are off.
        case R.id.switch_speaker: // 切换扬声器开关                 
            if (activity.chatSettings.isSpeakerEnabled()) {
                activity.speakerSwitch.setImageResource(R.drawable.off);                 
                activity.chatOptions.setUseSpeaker(false);
                EMChatManager.getInstance().setChatOptions(activity.chatOptions);
                BaseHxSdkHelper.getInstance().getSettings()
                        .setSpeakerEnabled(false);
            } else {
                activity.speakerSwitch.setImageResource(R.drawable.on);
                activity.chatOptions.setUseSpeaker(true);
                EMChatManager.getInstance().setChatOptions(activity.chatOptions);
                BaseHxSdkHelper.getInstance().getSettings()
                        .setSpeakerEnabled(true);
            }
            break;
            
        // The back view is routed through this listener too, so it needs no separate listener.
        case R.id.common_back: // 返回处理
            activity.finish();
            break;

        }
    }
}
