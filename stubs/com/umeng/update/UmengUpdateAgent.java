// Stand-in for the Umeng update SDK's agent com.umeng.update.UmengUpdateAgent. The update service is not
// rebuilt: the latest version is the system property umeng.latest.version (its log: umeng.update.log),
// compared with the app's versionCode. There is nothing to download, so a download always fails.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;
    private static UmengDownloadListener downloadListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    /** Checks for a newer version and answers on the main looper. */
    public static void update(final Context context) {
        String latest = System.getProperty("umeng.latest.version");
        int status = 1;
        UpdateResponse response = null;
        try {
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (latest != null && Integer.parseInt(latest) > current) {
                response = new UpdateResponse();
                response.updateLog = System.getProperty("umeng.update.log");
                status = 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int updateStatus = status;
        final UpdateResponse updateInfo = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(updateStatus, updateInfo);
                }
            }
        });
    }

    /** Shows the update log with the buttons "update now" (5) and "ignore" (6). */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(updateInfo == null ? null : updateInfo.updateLog)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.onClick(5);
                        }
                        download();
                    }
                })
                .setNegativeButton("忽略该版", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.onClick(6);
                        }
                    }
                })
                .show();
    }

    /** Reports a download start and then its end: failed (0), with no file. */
    private static void download() {
        if (downloadListener == null) {
            return;
        }
        final UmengDownloadListener listener = downloadListener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                listener.OnDownloadStart();
            }
        });
        handler.post(new Runnable() {
            public void run() {
                listener.OnDownloadEnd(0, null);
            }
        });
    }
}
