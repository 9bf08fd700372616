/*
 * Binds reservation notices to rows and, as its ListView's scroll listener, fetches avatars only
 * for rows in view. getView shows the cached avatar and tags the avatar view with the user id;
 * when scrolling stops, loadVisibleImages finds each visible row's view by that tag and starts a
 * download whose callback sets the image. Scrolling cancels pending downloads. setMessages only
 * swaps the list, so notifyDataSetChanged must follow it.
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

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.util.AgeCalculator;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.ReserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists reservation notices. Avatars load, as in the warning list, once scrolling stops.
 */
public class ReserAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	Activity activity;
	private List<ReserBean> messages;
	private LayoutInflater inflater;
	private ImageDownLoader imageLoader;
	/**
	 * Kept from the latest onScroll because onScrollStateChanged does not receive the visible
	 * range itself.
	 */
	private int firstVisible;
	private int visibleCount;
	private ListView listView;

	public ReserAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageDownLoader(activity);
		this.listView = listView;
	}

	public void setMessages(List<ReserBean> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A list not yet set counts as empty, so the ListView can ask for the count before
		// setMessages; later calls then read this list.
		if (this.messages == null) {
			this.messages = new ArrayList<ReserBean>();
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
		ReserViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_reser_manager, null);
			holder = new ReserViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ReserViewHolder) convertView.getTag();
		}

		ReserBean row = messages.get(position);
		holder.nameView.setText(row.getUserName());
		holder.orgView.setText(row.getOrgName());
		holder.msgTimeView.setText(row.getMsgTime());
		holder.unreadTipView.setVisibility(row.isUnread() ? View.VISIBLE : View.GONE);

		// Sex goes through AppConstants.GENDER_NAMES, and any failure in AgeCalculator leaves age
		// empty. With no sex and an age of 35 the tag reads "( 35岁)"; with neither it is blank.
		String sex = StringUtil.isEmpty(row.getSex()) ? "" : AppConstants.GENDER_NAMES.get(row.getSex());
		String age = "";
		try {
			age = AgeCalculator.calculateAge(row.getBirthDay() + " 00:00:00") + "岁";
		} catch (Exception e) {
		}
		holder.tagView.setText(StringUtil.isEmpty(sex) && StringUtil.isEmpty(age) ? "" : ("(" + sex + " " + age + ")"));

		// Whatever the cache returns replaces the recycled row's previous image; the tag lets
		// loadVisibleImages find this view again by user id.
		holder.avatarView.setImageBitmap(imageLoader.getCachedBitmap(row.getUserId()));
		holder.avatarView.setTag(row.getUserId());

		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load images only while the list is idle
		if (scrollState == SCROLL_STATE_IDLE) {
			loadVisibleImages(firstVisible, visibleCount);
		} else {
			imageLoader.cancelTasks();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		// The first screenful never produces a scroll-state change, so while row 0 is shown the
		// images load right away.
		if (this.firstVisible == 0 && visibleItemCount > 0) {
			loadVisibleImages(this.firstVisible, this.visibleCount);
		}
	}

	private void loadVisibleImages(int first, final int count) {
		// The loop also stops at the list's end: first 8, count 5 and 10 messages cover rows 8 and
		// 9 only. A view not found by tag is passed as null, and the callback then does nothing.
		for (int i = first; i < first + count && i < messages.size(); i++) {
			String userId = messages.get(i).getUserId();
			if (!StringUtil.isEmpty(userId)) {
				ImageView iv = (ImageView) listView.findViewWithTag(userId);
				imageLoader.downloadImage(ServerUrls.getFriendPicUrl(userId), userId, new ReserImageCallback(this, iv));
			}
		}
	}

	/**
	 * Cached on the row through setTag so recycled rows skip findViewById.
	 */
	private static class ReserViewHolder {
		public ImageView avatarView;
		public ImageView unreadTipView;
		public TextView nameView;
		public TextView tagView;
		public TextView msgTimeView;
		public TextView orgView;

		public ReserViewHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.avatar);
			unreadTipView = (ImageView) view.findViewById(R.id.unread_msg_tip);
			nameView = (TextView) view.findViewById(R.id.name);
			tagView = (TextView) view.findViewById(R.id.tag);
			msgTimeView = (TextView) view.findViewById(R.id.msg_time);
			orgView = (TextView) view.findViewById(R.id.message);
		}
	}
}
