// Stand-in for the Easemob chat SDK 2.x notification options com.easemob.chat.EMChatOptions. Only the
// background-notification flag is read back; nothing reads the other options, so they are not kept.
package com.easemob.chat;

public class EMChatOptions {

    private boolean showNotificationInBackgroud = true;

    public boolean getShowNotificationInBackgroud() {
        return showNotificationInBackgroud;
    }

    public void setShowNotificationInBackgroud(boolean showNotificationInBackgroud) {
        this.showNotificationInBackgroud = showNotificationInBackgroud;
    }

    public void setNoticeBySound(boolean noticeBySound) {
    }

    public void setNoticedByVibrate(boolean noticedByVibrate) {
    }

    public void setUseSpeaker(boolean useSpeaker) {
    }
}
