/*
 * Adapter for the consult tab's list. setItems replaces the content with a fresh list headed by a
 * fixed group-chat entry, and getView draws that entry with its own layout and each doctor with
 * name, relation and avatar. For each doctor it also asks ImageDownLoader for the server photo, at
 * most once per friendId for the adapter's life. The loaded bitmap travels over EventBus rather
 * than going straight into the row.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.hx.utils.AvatarLoader;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.viewbean.ConsultDoctorBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * 会诊专家列表: the group-chat entry (friendId "item_groups") first, then the doctors. A doctor's photo
 * that is not cached is fetched once; ManageFragment shows it when its ItemInfo "doctor" event comes.
 */
public class DoctorListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<ConsultDoctorBean> items = new ArrayList<ConsultDoctorBean>();
	private ImageDownLoader imageLoader;
	/**
	 * friendIds whose photo has been requested. The set survives setItems, so a refreshed list
	 * asks only for doctors not seen before.
	 */
	private Set<String> photosAsked = new HashSet<String>();

	public DoctorListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageDownLoader(activity);
	}

	/**
	 * Example: null or an empty list gives one item, the group entry, and three doctors give four
	 * items with the doctors at positions 1 to 3. The list view picks up the change only after
	 * notifyDataSetChanged.
	 */
	public void setItems(List<ConsultDoctorBean> doctors) {
		List<ConsultDoctorBean> list = new ArrayList<ConsultDoctorBean>();
		list.add(new ConsultDoctorBean("item_groups", "群聊"));
		if (doctors != null) {
			list.addAll(doctors);
		}
		items = list;
	}

	public List<ConsultDoctorBean> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep a recycled group row from being handed to a doctor row, and the
		// other way round.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return "item_groups".equals(items.get(position).friendId) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultDoctorBean doctor = items.get(position);
		if (getItemViewType(position) == 1) {
			// The group row has no data to bind, so a recycled one is returned as it is.
			return convertView != null ? convertView : inflater.inflate(R.layout.frag_consult_item_group, parent, false);
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.frag_consult_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.docname)).setText(doctor.docname);
		((TextView) convertView.findViewById(R.id.relateType)).setText(doctor.relateType);
		// 头像控件以friendId为标识, ManageFragment按此找到它
		ImageView photoView = (ImageView) convertView.findViewById(R.id.doctorphoto);
		photoView.setTag(doctor.friendId);
		// Fills the avatar at once from AvatarLoader, apart from the download below.
		AvatarLoader.loadAvatar(activity, doctor.friendId, photoView, "");
		// Copied to a final local because the row view may show another doctor by the time the
		// download completes, and the event must name the doctor that asked.
		final String friendId = doctor.friendId;
		// HashSet.add returns false for a friendId already in the set, so scrolling back to a row
		// does not download again.
		if (photosAsked.add(friendId)) {
			imageLoader.downloadImage(ServerUrls.getFriendPicUrl(friendId), friendId, new ImageDownLoader.ImageLoadCallback() {
				@Override
				public void onImageLoaded(Bitmap bitmap, String url) {
					EventBus.getDefault().post(new CommonModels.ItemInfo(friendId, "doctor", bitmap));
				}
			});
		}
		return convertView;
	}
}
