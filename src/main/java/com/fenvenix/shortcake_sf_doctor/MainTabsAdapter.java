package com.fenvenix.shortcake_sf_doctor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenvenix.shortcake_sf_doctor.ui.manage.ManageFragment;
import com.fenvenix.shortcake_sf_doctor.ui.msg.ChatAllHistoryFragment;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientFragment;
import com.fenvenix.shortcake_sf_doctor.ui.user.UserFragment;

/**
 * The main tabs in the order of the tab labels: messages, patients, consult, me.
 */
public class MainTabsAdapter extends FragmentPagerAdapter {
	private final Fragment[] fragments = { new ChatAllHistoryFragment(), new PatientFragment(),
			new ManageFragment(), new UserFragment() };

	MainTabsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	/**
	 * 消息页
	 */
	public ChatAllHistoryFragment getCurrentFragment() {
		return (ChatAllHistoryFragment) fragments[0];
	}
}
