// Stand-in for the Easemob chat SDK 2.x notification options com.easemob.chat.EMChatOptions.
package com.easemob.chat;

public class EMChatOptions {

    private boolean showNotificationInBackgroud = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;

    public boolean getShowNotificationInBackgroud() {
        return showNotificationInBackgroud;
    }

    public void setShowNotificationInBackgroud(boolean showNotificationInBackgroud) {
        this.showNotificationInBackgroud = showNotificationInBackgroud;
    }

    public void setNoticeBySound(boolean noticeBySound) {
        this.noticeBySound = noticeBySound;
    }

    public void setNoticedByVibrate(boolean noticedByVibrate) {
        this.noticedByVibrate = noticedByVibrate;
    }

    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }
}
