/*
 * Parses the remote version reply. When its version code is higher than the installed one, it
 * shows a non-cancelable ConfirmDialog with the version name and change log, wired to
 * UpdateConfirmListener. In every other case, including request or parse failure, it calls
 * startDelayedDismiss.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.util.AppUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.FirIMCheckVersionBean;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

class VersionCheckCallback extends RequestCallBack<String> {

    final IndexService indexService;

    VersionCheckCallback(IndexService indexService){
        super();
        this.indexService=indexService;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        indexService.startDelayedDismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        try {
            Gson gson = new Gson();
            FirIMCheckVersionBean firIMCheckVersionBean = gson.fromJson(responseInfo.result, FirIMCheckVersionBean.class);
            int version =firIMCheckVersionBean.getVersion();
            String versionName = firIMCheckVersionBean.getVersionShort();

            // The comparison is strictly greater: remote 12 against installed 11 prompts, while 12
            // against 12, or an older remote, does not.
            if (version>AppUtil.getVersionCode(indexService.context)) {
                String updateLog = firIMCheckVersionBean.getChangelog();
                StringBuffer sb = new StringBuffer();
                sb.append("发现新版本：");
                sb.append(versionName);
                sb.append("\n更新内容:");
                sb.append("\n");
                sb.append(updateLog);
                ConfirmDialog dialog = new ConfirmDialog(indexService.context, null, sb.toString(), "立即更新", "暂不更新");
                dialog.setListener(new UpdateConfirmListener(this,dialog,version));
                // Back cannot close the dialog, so the flow only continues through onConfirm or
                // onCancel.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                indexService.startDelayedDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            indexService.startDelayedDismiss();
        }

    }
}
