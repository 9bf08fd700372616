/*
 * Callback base for SwipeListView with empty bodies. The list as shown calls onListChanged,
 * onStartOpen, onStartClose, onMove, onOpened, onClosed and both click callbacks. It always passes
 * false as the direction flag of onStartClose, onOpened and onClosed.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

/**
 * Callbacks of SwipeListView; each does nothing here, so a listener overrides only what it needs.
 */
public class SwipeListListener {

	public void onOpened(int position, boolean toRight) {
	}

	public void onClosed(int position, boolean fromRight) {
	}

	public void onListChanged() {
	}

	/**
	 * x is the front view's translation, from minus the back view's width up to 0.
	 */
	public void onMove(int position, float x) {
	}

	public void onStartOpen(int position, int action, boolean right) {
	}

	public void onStartClose(int position, boolean right) {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}

	public void onChoiceChanged(int position, boolean selected) {
	}

	public void onChoiceStarted() {
	}

	public void onChoiceEnded() {
	}

	public void onFirstListItem() {
	}

	public void onLastListItem() {
	}
}
