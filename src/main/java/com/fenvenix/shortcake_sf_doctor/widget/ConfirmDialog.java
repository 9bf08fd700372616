/*
 * The constructor builds a title-less dialog from widget_simple_dialog, fills in the texts, and
 * routes both buttons to one onClick that forwards to the listener. The optional input field is
 * controlled from outside: its visibility, input type and text can be set, and getInputView()
 * gives the EditText itself, so a listener can read what was typed inside onConfirm.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;

/**
 * Two-button confirmation, optionally with a text input (e.g. a password). The buttons only tell
 * the listener; the listener decides when the dialog is dismissed. A null title hides the title,
 * null button texts keep the layout's own texts.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public interface ConfirmDialogListener {
		void onConfirm();

		void onCancel();
	}

	private TextView messageView;
	private EditText inputView;
	private ConfirmDialogListener listener;

	public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText) {
		super(context);
		// requestWindowFeature must run before setContentView; Android throws if a feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_simple_dialog);
		TextView titleView = (TextView) findViewById(R.id.title);
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		messageView = (TextView) findViewById(R.id.message);
		messageView.setText(message);
		inputView = (EditText) findViewById(R.id.content_input);
		Button confirmButton = (Button) findViewById(R.id.confirm);
		Button cancelButton = (Button) findViewById(R.id.cancel);
		if (confirmText != null) {
			confirmButton.setText(confirmText);
		}
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setInputVisible(boolean visible) {
		inputView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** type is a variation such as InputType.TYPE_TEXT_VARIATION_PASSWORD. */
	public void setInputType(int type) {
		// A variation means nothing without its class, so the text class is always added. Example:
		// TYPE_TEXT_VARIATION_PASSWORD (0x80) becomes 0x81.
		inputView.setInputType(InputType.TYPE_CLASS_TEXT | type);
	}

	public EditText getInputView() {
		return inputView;
	}

	public void setInputText(String text) {
		inputView.setText(text);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps do nothing, not even a dismiss, so the dialog stays open.
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.confirm) {
			listener.onConfirm();
		} else {
			listener.onCancel();
		}
	}
}
