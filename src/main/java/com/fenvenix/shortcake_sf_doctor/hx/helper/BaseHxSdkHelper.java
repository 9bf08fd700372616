/*
 * Wraps the chat SDK setup: initSdk starts the SDK and creates the ChatSettings, and getInstance
 * hands out whichever helper was constructed last.
 */
package com.fenvenix.shortcake_sf_doctor.hx.helper;

import android.content.Context;

import com.easemob.chat.EMChat;
import com.fenvenix.shortcake_sf_doctor.hx.model.ChatSettings;

/**
 * 环信SDK的基础帮助类: SDK init and the chat settings. The one instance is the last one built.
 */
public class BaseHxSdkHelper {

    private static BaseHxSdkHelper instance;

    private ChatSettings settings;

    public BaseHxSdkHelper() {
        // The static slot is filled in the constructor, so getInstance returns null until some
        // helper has been built.
        instance = this;
    }

    public static BaseHxSdkHelper getInstance() {
        return instance;
    }

    public void initSdk(Context context) {
        EMChat.getInstance().init(context);
        // getSettings returns null until initSdk has run.
        settings = new ChatSettings(context);
    }

    public ChatSettings getSettings() {
        return settings;
    }
}
