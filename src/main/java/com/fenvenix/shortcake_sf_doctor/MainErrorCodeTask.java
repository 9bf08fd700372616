/*
 * Runnable that turns a connection error code into a MainActivity dialog. -1023 shows the
 * removed-account dialog, -1014 shows the conflict dialog, and any other code shows nothing.
 */
package com.fenvenix.shortcake_sf_doctor;

class MainErrorCodeTask implements Runnable {
    final MainActivity.ConnectionListener owner;
    private final int errorCode;

    MainErrorCodeTask(final MainActivity.ConnectionListener owner, int errorCode) {
        super();
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (errorCode == -1023) {
            // 显示帐号已经被移除
            owner.activity.showRemovedDialog();
        } else if (errorCode == -1014) {
            // 显示帐号在其他设备登陆dialog
            owner.activity.showConflictDialog();
        }
    }
}
