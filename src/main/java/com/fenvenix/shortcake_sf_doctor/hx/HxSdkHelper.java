/*
 * Keeps the chat user's identity in one shared helper and forwards login state and logout to the
 * chat SDK's EMChatManager. The fields are set by callers and only held here; nothing in this
 * class persists or clears them.
 */
package com.fenvenix.shortcake_sf_doctor.hx;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.fenvenix.shortcake_sf_doctor.hx.helper.BaseHxSdkHelper;

/**
 * 本应用的环信帮助类: the logged-in state of the chat SDK and the identity stored at login.
 */
public class HxSdkHelper extends BaseHxSdkHelper {

    private String username;
    private String password;
    private String token;
    private String nickname;
    private String avatar;

    public static HxSdkHelper getInstance() {
        // The cast requires the instance the base class returns to be an HxSdkHelper; any other
        // type makes this throw ClassCastException.
        return (HxSdkHelper) BaseHxSdkHelper.getInstance();
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isLoggedIn();
    }

    public void logout(EMCallBack callBack) {
        EMChatManager.getInstance().logout(callBack);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
