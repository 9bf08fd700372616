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
        if (owner.activity.actionHandler != null
                && owner.activity.actionHandler.isShowing()) {
            owner.activity.actionHandler.dismiss();
        }

        // On confirm, owner.lastValue runs as JavaScript in the page, and an empty value runs
        // nothing. Cancel only dismisses the dialog, so the script is dropped.
        if (!StringUtil.isEmpty(owner.lastValue)) {
            String url = "javascript:" + owner.lastValue;
            owner.activity.webView.loadUrl(url);
        }
    }

    @Override
    public void onCancel() {
        if (owner.activity.actionHandler != null
                && owner.activity.actionHandler.isShowing()) {
            owner.activity.actionHandler.dismiss();
        }
    }
}
