package com.fenvenix.shortcake_sf_doctor;

import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

class BrowserShowDialogTask implements Runnable {
    final BrowserActivity.JsBridge owner;
    private final String title;
    private final String script;

    BrowserShowDialogTask(final BrowserActivity.JsBridge owner, String title,
                          String script) {
        super();
        this.owner = owner;
        this.title = title;
        this.script = script;
    }

    @Override
    public void run() {
        // Each run builds a new ConfirmDialog and replaces confirmDialog; a dialog still showing is
        // closed first, so the one shown is the one whose script a confirm runs.
        if (owner.activity.confirmDialog != null && owner.activity.confirmDialog.isShowing()) {
            owner.activity.confirmDialog.dismiss();
        }
        owner.activity.confirmDialog = new ConfirmDialog(owner.context,
                null, title, null, null);
        owner.activity.confirmDialog.setListener(owner.actionListener);
        // Set before show, so BrowserDialogCallback.onConfirm always runs the script of the latest
        // dialog.
        owner.confirmScript = script;
        if (!owner.activity.confirmDialog.isShowing()) {
            owner.activity.confirmDialog.show();
        }

    }
}
