// Stand-in for the Easemob chat SDK 2.x entry point com.easemob.chat.EMChat. The in-JVM exchange needs
// no set-up, so init has nothing to do.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
