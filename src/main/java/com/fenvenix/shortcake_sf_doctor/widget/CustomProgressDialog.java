/*
 * Loading dialog that can only be made through createDialog, which requests no title and inflates
 * custom_progressdialog before returning it. setMessage and setTitle write to the same TextView.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;

/**
 * Loading dialog: a spinner with a message under it.
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * Private so that every instance comes from createDialog, which requests the window feature
	 * before setting the content, as Dialog requires.
	 */
	private CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progressdialog);
		return dialog;
	}

	public CustomProgressDialog setMessage(String message) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
		// Returns this so creation and the message can be chained.
		return this;
	}

	/** There is no title bar, so the title is shown as the message. */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(title);
	}
}
