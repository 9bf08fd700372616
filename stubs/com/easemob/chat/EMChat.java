// Stand-in for the Easemob chat SDK 2.x entry point com.easemob.chat.EMChat. init watches which of the
// app's screens is in front; the stand-in's new-message notifier lives here too.
package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private Context context;
    private volatile int resumedScreens;

    public static EMChat getInstance() {
        return instance;
    }

    /** Counts the app's resumed activities: none means the app is in the background. */
    public void init(Context context) {
        // Unlike the SDK's init, which sets up the chat client, init here does no client setup. It
        // only keeps the application context and counts resumed screens for the notifier.
        this.context = context.getApplicationContext();
        resumedScreens = 0;
        ((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumedScreens++;
            }

            public void onActivityPaused(Activity activity) {
                resumedScreens--;
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The SDK's new-message notifier: a message for the logged-in user that arrives while none of the
     * app's screens is in front is posted as a notification (sender and text), one per sender, when the
     * options show notifications in the background; its channel has sound and vibration as they say.
     */
    void notifyNewMessage(String user, EMMessage message) {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        if (context == null || resumedScreens > 0 || !options.getShowNotificationInBackgroud()
                || !user.equals(EMChatManager.getInstance().getCurrentUser())) {
            return;
        }
        String channelId = "新消息" + (options.noticeBySound ? " 声音" : "") + (options.noticedByVibrate ? " 震动" : "");
        NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
        if (!options.noticeBySound) {
            channel.setSound(null, null);
        }
        channel.enableVibration(options.noticedByVibrate);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        MessageBody body = message.getBody();
        manager.notify(message.getFrom(), 0, new Notification.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(message.getFrom())
                .setContentText(body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : null)
                .setAutoCancel(true).build());
    }
}
