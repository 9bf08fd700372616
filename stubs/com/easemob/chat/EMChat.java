// Stand-in for the Easemob chat SDK 2.x entry point com.easemob.chat.EMChat. The in-JVM exchange needs
// no set-up, so init and setAppInited have nothing to do.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void setAppInited() {
    }
}
