/*
 * Pager adapter for MainActivity that builds the four tab fragments once and hands them to
 * FragAdapter in page order.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenvenix.shortcake_sf_doctor.adapter.FragAdapter;
import com.fenvenix.shortcake_sf_doctor.ui.manage.ManageFragment;
import com.fenvenix.shortcake_sf_doctor.ui.msg.ChatAllHistoryFragment;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientFragment;
import com.fenvenix.shortcake_sf_doctor.ui.user.UserFragment;

import java.util.Arrays;

/**
 * The main tabs in the order of the tab labels: messages, patients, consult, me.
 */
public class MainTabsAdapter extends FragAdapter {

	MainTabsAdapter(FragmentManager fm) {
		// This order is the page order that MainActivity's labels, onClick and onPageSelected use.
		super(fm, Arrays.<Fragment>asList(new ChatAllHistoryFragment(), new PatientFragment(),
				new ManageFragment(), new UserFragment()));
	}

	/**
	 * 消息页
	 */
	public ChatAllHistoryFragment getChatFragment() {
		// The cast relies on ChatAllHistoryFragment staying first in the list above.
		return (ChatAllHistoryFragment) getItem(0);
	}
}
