/*
 * Serves a fixed list of support fragments to a pager: position n returns the list's n-th fragment
 * and the page count is the list size, so the list's order is the page order.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager页面：the given fragments, in order.
 */
public class FragAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
