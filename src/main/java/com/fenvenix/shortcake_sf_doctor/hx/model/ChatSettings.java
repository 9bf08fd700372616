/*
 * Reads and writes five boolean chat preferences in the private "chat_settings" SharedPreferences
 * file, each under its own key. Every key reads as true until it is first set.
 */
package com.fenvenix.shortcake_sf_doctor.hx.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息通知设置 (notification, detail, sound, vibration, speaker), kept in SharedPreferences.
 */
public class ChatSettings {

    private final SharedPreferences preferences;

    public ChatSettings(Context context) {
        // Every instance opens the same file name, so a value written through one instance is read
        // by all the others.
        preferences = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    public boolean isNotificationEnabled() {
        // A fresh install therefore reports notifications as on, without any write.
        return preferences.getBoolean("notification", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        // apply() updates the in-memory values at once and writes to disk in the background, so it
        // gives no success result.
        preferences.edit().putBoolean("notification", enabled).apply();
    }

    public boolean isDetailEnabled() {
        return preferences.getBoolean("detail", true);
    }

    public void setDetailEnabled(boolean enabled) {
        preferences.edit().putBoolean("detail", enabled).apply();
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean("sound", true);
    }

    public void setSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean("sound", enabled).apply();
    }

    public boolean isVibrationEnabled() {
        return preferences.getBoolean("vibration", true);
    }

    public void setVibrationEnabled(boolean enabled) {
        preferences.edit().putBoolean("vibration", enabled).apply();
    }

    public boolean isSpeakerEnabled() {
        return preferences.getBoolean("speaker", true);
    }

    public void setSpeakerEnabled(boolean enabled) {
        preferences.edit().putBoolean("speaker", enabled).apply();
    }
}
