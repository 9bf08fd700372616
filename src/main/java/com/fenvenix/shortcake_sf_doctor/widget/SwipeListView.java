/*
 * Records open rows by adapter position and shows a row as open by giving its front view a
 * negative translationX. onInterceptTouchEvent records the down point, position and row.
 * startSwipe turns the gesture into a swipe once the horizontal movement passes the touch slop and
 * is larger than the vertical. onTouchEvent then drags the front view and settles it on release.
 * layoutChildren reapplies the translations after every layout pass.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvenix.shortcake_sf_doctor.R;

import java.util.HashSet;
import java.util.Set;

/**
 * ListView whose rows open to the left: each row holds a back view (e.g. a delete button) under a
 * front view, found by the ids id_front and id_back.
 * A horizontal drag moves the front view; past half the width of the back view the row opens,
 * otherwise it closes again. A tap on a row reports the front view, or the back view while open.
 */
public class SwipeListView extends ListView {

	private final int touchSlop;
	/**
	 * Positions survive data changes; only setAdapter clears them.
	 */
	private final Set<Integer> openedPositions = new HashSet<Integer>();
	private SwipeListListener swipeListener;

	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private View downRow;
	private View downFront;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListListener listener) {
		this.swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// A new adapter starts with every row closed.
		openedPositions.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					if (swipeListener != null) {
						swipeListener.onListChanged();
					}
				}
			});
		}
	}

	public void closeItem(int position) {
		if (openedPositions.remove(position)) {
			if (swipeListener != null) {
				swipeListener.onStartClose(position, false);
			}
			// getChildAt takes an index among the visible children, hence the subtraction. For an
			// off-screen position it returns null and only the set changes; layoutChildren closes
			// the row once it is shown again.
			View front = frontOf(getChildAt(position - getFirstVisiblePosition()));
			if (front != null) {
				front.setTranslationX(0);
			}
			if (swipeListener != null) {
				swipeListener.onClosed(position, false);
			}
		}
	}

	public void closeOpenedItems() {
		// Iterates over a copy because closeItem removes entries from the set, which would break
		// an iterator over the set itself.
		for (Integer position : openedPositions.toArray(new Integer[0])) {
			closeItem(position);
		}
	}

	private View frontOf(View row) {
		return row == null ? null : row.findViewById(R.id.id_front);
	}

	/** How far a row's front view moves when it is open: the width of its back view. */
	private int openOffset(View row) {
		View back = row.findViewById(R.id.id_back);
		// A row without a back view opens by its full width.
		return back == null ? row.getWidth() : back.getWidth();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Recycled rows take the open state of the position they now show.
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			View front = frontOf(row);
			if (front != null) {
				// Example: with first visible position 10, child 2 shows position 12; if 12 is
				// open and its back view is 120 px wide, its front view moves to -120.
				front.setTranslationX(openedPositions.contains(getFirstVisiblePosition() + i) ? -openOffset(row) : 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				downPosition = pointToPosition((int) downX, (int) downY);
				downRow = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
				downFront = frontOf(downRow);
				// a closed row's back view (under its front) takes no touches: the list handles them
				if (downFront != null && !openedPositions.contains(downPosition)) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (startSwipe(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// The gesture is claimed only once: the horizontal distance must exceed the touch slop and
		// the vertical distance. With a slop of 16, dx -30 and dy 10 start a swipe, while dx -30
		// and dy 40 stay a scroll.
		if (!swiping && downFront != null && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			if (swipeListener != null) {
				if (openedPositions.contains(downPosition)) {
					swipeListener.onStartClose(downPosition, false);
				} else {
					// The action argument is always 0 here; the last flag is true when the drag
					// starts to the right.
					swipeListener.onStartOpen(downPosition, 0, dx > 0);
				}
			}
			// Stops any parent from taking over the gesture while the row is being dragged.
			requestDisallowInterceptTouchEvent(true);
			// The list's own press and click handling of this gesture ends here.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			// The event copy was allocated by obtain, so it is recycled here.
			cancel.recycle();
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Once the gesture is intercepted on ACTION_DOWN, later moves arrive here rather than
			// in onInterceptTouchEvent, so the swipe check runs here too.
			startSwipe(ev);
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		int offset = openOffset(downRow);
		boolean wasOpen = openedPositions.contains(downPosition);
		// The position is the start point (0 if closed, -offset if open) plus the drag, clamped to
		// [-offset, 0]. Example: offset 120, an open row, a drag of +50 gives -120 + 50 = -70.
		float x = Math.max(-offset, Math.min(0, (wasOpen ? -offset : 0) + ev.getX() - downX));
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				downFront.setTranslationX(x);
				if (swipeListener != null) {
					swipeListener.onMove(downPosition, x);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				// The row opens past half the offset: with offset 120, x = -70 opens (below -60)
				// and x = -50 closes.
				boolean open = x < -offset / 2f;
				downFront.setTranslationX(open ? -offset : 0);
				if (open) {
					openedPositions.add(downPosition);
				} else {
					openedPositions.remove(downPosition);
				}
				if (swipeListener != null) {
					if (open) {
						swipeListener.onOpened(downPosition, false);
					} else {
						swipeListener.onClosed(downPosition, false);
					}
				}
				break;
		}
		// Consumes the whole swipe, so the list neither scrolls nor clicks during it.
		return true;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (swipeListener != null) {
			// Which callback fires depends only on the open set, not on where the tap landed. The
			// normal item-click handling still runs afterwards.
			if (openedPositions.contains(position)) {
				swipeListener.onClickBackView(position);
			} else {
				swipeListener.onClickFrontView(position);
			}
		}
		return super.performItemClick(view, position, id);
	}
}
