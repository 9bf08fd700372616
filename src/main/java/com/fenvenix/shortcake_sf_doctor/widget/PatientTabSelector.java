/*
 * Builds a wrap-content PopupWindow from a map of icon resource id to label, with one inflated row
 * per entry. The icons list and menuLayout's item views are parallel lists indexed by row
 * position, and selectedIndex points into both. Each TextView's tag keeps its original
 * ColorStateList, the only record of the plain colour once the callback restyles it.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Patient filter drop-down. Each item is an icon (a drawable id, which is also the item's type)
 * and a label. A tap puts the previously selected item back to its plain look, tells the callback
 * the type (the drawable id as a decimal string) and closes the menu; the callback highlights the
 * tapped item through setItemStyle.
 */
public class PatientTabSelector extends PopupWindow {

	public interface PopupItemCallback {
		void onItemSelected(String type, TextView clicked);

		void setItemStyle(TextView v, int colorRes, int iconRes);
	}

	/** The items of the menu, in the order of the map they were built from. */
	public static class MenuLayout {
		private final List<View> itemViews = new ArrayList<View>();

		public List<View> getItemViews() {
			return itemViews;
		}
	}

	private final MenuLayout menuLayout = new MenuLayout();
	private final List<Integer> icons = new ArrayList<Integer>();
	private PopupItemCallback callback;
	private int selectedIndex = -1;

	public PatientTabSelector(Context context, Map<Integer, String> items) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.common_menu_pop, null);
		// Rows follow the map's iteration order. A HashMap gives no fixed order, so pass a
		// LinkedHashMap or a TreeMap when row order matters.
		for (Map.Entry<Integer, String> item : items.entrySet()) {
			final int index = icons.size();
			icons.add(item.getKey());
			View itemView = inflater.inflate(R.layout.common_menu_pop_item, contentView, false);
			final TextView textView = (TextView) itemView.findViewById(R.id.common_menu_pop_text);
			textView.setText(item.getValue());
			// The click handler reads this tag back to undo whatever colour setItemStyle applied.
			textView.setTag(textView.getTextColors());
			setIcon(textView, item.getKey());
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-tapping the selected row skips the restore, so its highlight stays. With
					// no prior selection (-1) there is nothing to restore.
					if (selectedIndex != -1 && selectedIndex != index) {
						TextView old = (TextView) menuLayout.getItemViews().get(selectedIndex)
								.findViewById(R.id.common_menu_pop_text);
						old.setTextColor((ColorStateList) old.getTag());
						setIcon(old, icons.get(selectedIndex));
					}
					selectedIndex = index;
					if (callback != null) {
						// The type is the icon id as decimal text; for example, a key of 42 gives
						// "42".
						callback.onItemSelected(String.valueOf(icons.get(index)), textView);
					}
					// Dismisses on every tap, even when no callback is set.
					dismiss();
				}
			});
			contentView.addView(itemView);
			menuLayout.getItemViews().add(itemView);
		}
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with a non-null, fully transparent background lets a touch outside
		// the popup, or Back, dismiss it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	private void setIcon(TextView textView, int iconRes) {
		Drawable icon = textView.getResources().getDrawable(iconRes);
		// Bounds are set from the minimum size because setCompoundDrawables draws with the
		// drawable's existing bounds.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		textView.setCompoundDrawables(icon, null, null, null);
	}

	public void setOnItemClickCallback(PopupItemCallback callback) {
		this.callback = callback;
	}

	/**
	 * Takes a row position, not an icon id. It must be below the item count, or the next click on
	 * another row indexes out of range. -1 clears the selection without restoring any row's look.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public MenuLayout getMenuLayout() {
		return menuLayout;
	}

	/** Called on every touch of the anchor, so it opens the menu only when it is closed. */
	public void show(View anchor) {
		if (!isShowing()) {
			showAsDropDown(anchor);
		}
	}
}
