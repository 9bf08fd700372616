/*
 * Shows chat messages that announce patients who joined, one row each. The name, organization,
 * birthday and sex are read from the message's string attributes, and the time from the message
 * itself. Avatars follow a scroll-driven pattern: getView shows the cached bitmap and tags the
 * view with the patientId; onScroll records the visible window; the idle state downloads those
 * pictures through JoinImageCallback into the tagged views; and any scrolling cancels pending
 * downloads. updateMessages replaces the shared message list and refreshes the list.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.util.AgeCalculator;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JoinMessageAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	Activity activity;
	private List<EMMessage> messages;
	private LayoutInflater inflater;
	private ImageDownLoader imageLoader;
	private int firstVisible;
	private int visibleCount;
	private ListView listView;

	public JoinMessageAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageDownLoader(activity);
		this.listView = listView;
	}

	/**
	 * A null list keeps the current messages, but the adapter still notifies the list.
	 */
	public void updateMessages(List<EMMessage> list) {
		if (list != null) {
			setMessages(list);
		}
		notifyDataSetChanged();
	}

	public void setMessages(List<EMMessage> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A null list becomes an empty one, so the count is 0 before the first update.
		if (this.messages == null) {
			this.messages = new ArrayList<EMMessage>();
		}
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JoinViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.warns_patient_join_row,
					null);
			holder = new JoinViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (JoinViewHolder) convertView.getTag();
		}

		EMMessage row = messages.get(position);
		// A message without a patientId attribute skips all binding, so the row keeps whatever
		// text and image its view last held.
		String patientId = row.getStringAttribute("patientId", null);
		if (patientId != null) {
			String orgName = row.getStringAttribute("orgName", null);
			String name = row.getStringAttribute("name", "");
			String birthDay = row.getStringAttribute("birthDay", null);
			String sex = row.getStringAttribute("sex", "");
			// The sex code is turned into a display name through AppConstants.GENDER_NAMES; an
			// empty code gives an empty name.
			String genderName = StringUtil.isEmpty(sex) ? "" : AppConstants.GENDER_NAMES.get(sex);
			holder.nameView.setText(name);
			holder.communityView.setText(orgName);
			// The message time is in milliseconds and is formatted by the chat library's
			// DateUtils.
			holder.msgTimeView.setText(DateUtils.getTimestampString(new Date(row
					.getMsgTime())));

			String age = "";
			// The birthday gets a midnight time appended for the calculator. If the calculator
			// throws, age stays empty and no "岁" suffix is added.
			try {
				age = String.valueOf(AgeCalculator.calculateAge(birthDay + " 00:00:00"));
				age += "岁";
			} catch (Exception e) {
			}
			// Example: genderName "女" and age "30岁" give "(女 30岁)"; if both are empty the tag is
			// empty.
			String tag = StringUtil.isEmpty(genderName)
					&& StringUtil.isEmpty(age) ? ""
					: ("(" + genderName + " " + age + ")");
			holder.tagView.setText(tag);

			holder.avatarView.setImageBitmap(new ImageDownLoader(this.activity)
					.getCachedBitmap(patientId));
			holder.avatarView.setTag(patientId);

			convertView.setTag(holder);
		}

		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load images only while the list is idle
		if (scrollState == SCROLL_STATE_IDLE) {
			loadVisibleImages(firstVisible, visibleCount);
		} else {
			cancelLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		// At the top with visible rows, pictures load without waiting for a scroll to settle.
		if (this.firstVisible == 0 && visibleItemCount > 0) {
			loadVisibleImages(this.firstVisible, this.visibleCount);
		}
	}

	/**
	 * Reads patientId with an empty default, and the same string serves as the URL argument, the
	 * tag to search and the download key.
	 */
	private void loadVisibleImages(int first, final int count) {
		for (int i = first; i < first + count; i++) {
			if (i < messages.size() && messages.get(i) != null) {
				String imgUrl = ServerUrls.getFriendPicUrl(messages.get(i).getStringAttribute("patientId",""));
				ImageView iv = (ImageView) listView.findViewWithTag(messages.get(i).getStringAttribute("patientId",""));
				imageLoader.downloadImage(imgUrl, messages.get(i).getStringAttribute("patientId",""), new JoinImageCallback(this, iv));
			}
		}
	}

	public void cancelLoading() {
		imageLoader.cancelTasks();
	}

	/**
	 * Holds a join row's child views so recycled rows skip findViewById.
	 */
	private static class JoinViewHolder {
		public ImageView avatarView;
		public TextView nameView;
		public TextView tagView;
		public TextView msgTimeView;
		public TextView communityView;

		public JoinViewHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.avatar);
			nameView = (TextView) view.findViewById(R.id.name);
			tagView = (TextView) view.findViewById(R.id.tag);
			msgTimeView = (TextView) view.findViewById(R.id.msg_time);
			communityView = (TextView) view.findViewById(R.id.community);
		}
	}
}
