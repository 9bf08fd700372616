/*
 * Keeps the four page dots of the self-monitor chart in step with the pager. When a page becomes
 * selected, its dot gets the on image and the other three get the off image. The scroll and
 * scroll-state callbacks are empty, so the dots change only when a page is selected.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.support.v4.view.ViewPager;

import com.fenvenix.shortcake_sf_doctor.R;

class ChartPageChangeListener implements ViewPager.OnPageChangeListener {

	final PatientSelfMonitorChartActivity activity;

	ChartPageChangeListener(PatientSelfMonitorChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions 0 to 3 map to pageDot1 to pageDot4, so selecting position 2 lights only
		// pageDot3; any other position matches no case and leaves the dots unchanged.
		switch (position) {
		case 0:
			activity.pageDot1.setImageResource(R.drawable.h_point_on);
			activity.pageDot2.setImageResource(R.drawable.h_point_off);
			activity.pageDot3.setImageResource(R.drawable.h_point_off);
			activity.pageDot4.setImageResource(R.drawable.h_point_off);
			break;
		case 1:
			activity.pageDot1.setImageResource(R.drawable.h_point_off);
			activity.pageDot2.setImageResource(R.drawable.h_point_on);
			activity.pageDot3.setImageResource(R.drawable.h_point_off);
			activity.pageDot4.setImageResource(R.drawable.h_point_off);
			break;
		case 2:
			activity.pageDot1.setImageResource(R.drawable.h_point_off);
			activity.pageDot2.setImageResource(R.drawable.h_point_off);
			activity.pageDot3.setImageResource(R.drawable.h_point_on);
			activity.pageDot4.setImageResource(R.drawable.h_point_off);
			break;
		case 3:
			activity.pageDot1.setImageResource(R.drawable.h_point_off);
			activity.pageDot2.setImageResource(R.drawable.h_point_off);
			activity.pageDot3.setImageResource(R.drawable.h_point_off);
			activity.pageDot4.setImageResource(R.drawable.h_point_on);
			break;
		}
	}

}
