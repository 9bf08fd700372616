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

    /** Checks for a newer version and answers on the main looper: 0 with its log, else 1 (none). */
    public static void update(Context context) {
        String latest = System.getProperty("umeng.latest.version");
        UpdateResponse response = null;
        try {
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (latest != null && Integer.parseInt(latest) > current) {
                response = new UpdateResponse();
                response.updateLog = System.getProperty("umeng.update.log");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final UpdateResponse updateInfo = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Only 0 or 1 is ever reported, never 2 (not on Wi-Fi) or 3 (time-out), and this
                // throws if setUpdateListener was never called; the SDK checks only on Wi-Fi by
                // default and works without a listener.
                updateListener.onUpdateReturned(updateInfo == null ? 1 : 0, updateInfo);
            }
        });
    }

    /**
     * Shows the update log with the buttons "update now" (5) and "ignore" (6). Update now starts the
     * download, which ends at once as failed (0), with no file.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        // There is no "later" button (status 7 in the SDK), the dialog cannot be dismissed, and a
        // click throws if the dialog or download listener is unset, whereas the SDK runs without
        // them.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(updateInfo.updateLog)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onClick(5);
                        downloadListener.OnDownloadStart();
                        downloadListener.OnDownloadEnd(0, null);
                    }
                })
                .setNegativeButton("忽略该版", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onClick(6);
                    }
                })
                .show();
    }
}
