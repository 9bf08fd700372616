/*
 * Adds a tap-to-clear icon to an EditText through the right compound-drawable slot. The
 * constructor loads and sizes the icon once. A TextWatcher toggles the icon on every change, and
 * onTouchEvent clears the text when a release lands on the icon. Clearing calls setText(""), which
 * fires the watcher again, so the icon hides and the listener receives an empty string.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenvenix.shortcake_sf_doctor.R;

/**
 * Search box with a clear icon on the right while it holds text; a tap on the icon empties it.
 * Every change of the text is reported to the SearchTextListener.
 */
public class ClearEditText extends EditText {

	public interface SearchTextListener {
		void onTextChange(String input);
	}

	private Drawable clearDrawable;
	private SearchTextListener textListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = getResources().getDrawable(R.drawable.delete_clearedittext);
		// setCompoundDrawables draws with the drawable's existing bounds, unlike the
		// WithIntrinsicBounds variant, so without this line the icon would have zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new ClearTextWatcher());
	}

	public void setOnTextChangeListener(SearchTextListener listener) {
		this.textListener = listener;
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps whatever left, top and bottom drawables are set and swaps only the right slot
		// (index 2).
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	/**
	 * The hit zone runs from where the total right padding begins (it includes the icon and its
	 * gap) to the inner edge of the plain right padding. Example: width 300, total right padding
	 * 60 and padding 10 give 240 < x < 290.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release over the icon at the right end clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// The event is always passed on, so cursor placement and focus still happen when the icon
		// is tapped.
		return super.onTouchEvent(event);
	}

	/** Shows the icon only while there is text, and reports each change. */
	private class ClearTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			setClearIconVisible(s.length() > 0);
			if (textListener != null) {
				// Fires for every change, including a clear and any programmatic setText, not only
				// for typing.
				textListener.onTextChange(s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
