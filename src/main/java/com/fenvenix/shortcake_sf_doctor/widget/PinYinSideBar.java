/*
 * Splits the view's height into 27 equal cells and maps a touch's y to a cell index. chosen holds
 * the cell under the finger, and that cell is drawn in the highlight colour. A move reports only
 * when the index changes, so sliding within one cell fires once. A lift or cancel clears chosen,
 * hides the letter view and removes the grey backdrop.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Index bar with the letters A-Z and #, drawn top to bottom. Touching or sliding over a letter
 * reports it and shows it in the given TextView until the finger is lifted.
 */
public class PinYinSideBar extends View {

	public interface LetterSelectListener {
		void onLetterSelected(String letter);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LetterSelectListener listener;
	private TextView letterView;
	private int chosen = -1;

	public PinYinSideBar(Context context) {
		this(context, null);
	}

	public PinYinSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView letterView) {
		this.letterView = letterView;
	}

	public void setOnTouchingLetterChangedListener(LetterSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each cell is height/27 tall; for example, 540 px gives 20 px cells and 14 px text.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(cell * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// The baseline sits 0.2 of a cell above the cell's bottom edge; for cell 0 with 20 px
			// cells that is y = 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Truncates y/height*27 to get the cell: y = 250 on a 540 px bar gives 12.5, so cell 12
		// ("M"). Sliding past the bottom gives 27 or more, which the range check below ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			chosen = -1;
			if (letterView != null) {
				letterView.setVisibility(View.INVISIBLE);
			}
		} else {
			// The semi-transparent grey backdrop shows only while the bar is being touched.
			setBackgroundColor(0x22000000);
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null) {
					listener.onLetterSelected(LETTERS[index]);
				}
				if (letterView != null) {
					letterView.setText(LETTERS[index]);
					letterView.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Returns true for every event, so the view keeps receiving the whole gesture after
		// ACTION_DOWN.
		return true;
	}
}
