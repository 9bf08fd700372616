// Stand-in for the Easemob chat SDK 2.x notification options com.easemob.chat.EMChatOptions. The
// stand-in's notifier (EMChat) reads the notification, sound and vibration flags; voice playback reads
// the speaker flag.
package com.easemob.chat;

public class EMChatOptions {

    private boolean showNotificationInBackgroud = true;
    boolean noticeBySound = true;
    boolean noticedByVibrate = true;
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

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }
}
