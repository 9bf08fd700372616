package com.fenvenix.shortcake_sf_doctor;

import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

/**
 * Confirm and cancel handling for the dialog opened by BrowserShowDialogTask.
 */
class BrowserDialogCallback implements ConfirmDialog.ConfirmDialogListener {
    final BrowserActivity.JsBridge owner;

    BrowserDialogCallback(final BrowserActivity.JsBridge owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        if (owner.activity.confirmDialog != null
                && owner.activity.confirmDialog.isShowing()) {
            owner.activity.confirmDialog.dismiss();
        }

        // On confirm, owner.confirmScript runs as JavaScript in the page, and an empty value runs
        // nothing. Cancel only dismisses the dialog, so the script is dropped.
        if (!StringUtil.isEmpty(owner.confirmScript)) {
            owner.activity.webView.loadUrl("javascript:" + owner.confirmScript);
        }
    }

    @Override
    public void onCancel() {
        if (owner.activity.confirmDialog != null
                && owner.activity.confirmDialog.isShowing()) {
            owner.activity.confirmDialog.dismiss();
        }
    }
}
