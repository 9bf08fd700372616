/*
 * Registered in MainActivity.onCreate, it is called each time a fragment of the activity's
 * fragment manager gets its view, and it sets up the title bar of the messages and consult tabs.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.fenvenix.shortcake_sf_doctor.ui.manage.ManageFragment;
import com.fenvenix.shortcake_sf_doctor.ui.msg.ChatAllHistoryFragment;

/**
 * Shows the title bar's right icon on the messages and consult tabs; its clicks go to MainActivity.
 */
class MainTitleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
	final MainActivity activity;

	MainTitleCallbacks(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
		// The other tabs keep the icon as their layout has it.
		if (f instanceof ChatAllHistoryFragment || f instanceof ManageFragment) {
			// Looked up inside the fragment's own view, since every tab has a title bar with this
			// id.
			ImageView right = (ImageView) v.findViewById(R.id.common_iv_right);
			right.setImageResource(f instanceof ChatAllHistoryFragment ? R.drawable.menu : R.drawable.add);
			right.setVisibility(View.VISIBLE);
			// MainActivity.onClick tells the two icons apart by the current page, not by the view.
			right.setOnClickListener(activity);
		}
	}
}
