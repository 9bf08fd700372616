/*
 * Binds patient warnings about abnormal readings into ListView rows, showing either a blood
 * pressure pair or a single glucose value, plus an unread marker, the message time and a sex/age
 * tag. Avatars come first from the ImageDownLoader cache in getView. The adapter is also the
 * list's scroll listener: onScroll records the visible window, and when scrolling stops each
 * visible patient's picture is requested and handed by AbnormalWarnImageCallback to the ImageView
 * tagged with that patient id. Leaving the idle state cancels pending downloads. The warns list is
 * read by getCount, getView and the loader, and updateWarns replaces it.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientAbnormalWarnBean;

import java.util.ArrayList;
import java.util.List;

public class AbnormalWarnAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	Activity activity;
	private List<PatientAbnormalWarnBean >warns;
	private LayoutInflater inflater;
	private ImageDownLoader imageLoader;
	/**
	 * Window last reported by onScroll; onScrollStateChanged gets no positions of its own, so it
	 * loads from these when the list settles.
	 */
	private int firstVisible;
	private int visibleCount;
	/**
	 * Searched by tag in loadVisibleImages to find a row's avatar, which getView tags with the
	 * patient id.
	 */
	private ListView listView;

	public AbnormalWarnAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageDownLoader(activity);
		this.listView = listView;
	}

	/**
	 * A null list keeps the current data, but the adapter still notifies, so the list redraws
	 * either way.
	 */
	public void updateWarns(List<PatientAbnormalWarnBean> list) {
		if (list != null) {
			setWarns(list);
		}
		notifyDataSetChanged();
	}

	public void setWarns(List<PatientAbnormalWarnBean> warns) {
		this.warns = warns;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0 until data arrives.
		if (this.warns == null) {
			this.warns = new ArrayList<PatientAbnormalWarnBean>();
		}
		return this.warns.size();
	}

	@Override
	public Object getItem(int position) {
		return warns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbnormalWarnViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.warns_patient_abnormal_row, null);
			// The tag is set further down, after binding, for both new and reused rows.
			holder = new AbnormalWarnViewHolder(convertView);
		} else {
			holder = (AbnormalWarnViewHolder) convertView.getTag();
		}

		PatientAbnormalWarnBean row = warns.get(position);
		holder.nameView.setText(row.getPatientName());
		
		// Type "1" shows blood pressure and type "2" shows glucose; for any other value neither
		// layout's visibility is touched.
		switch (row.getMonitorType()) {
		case "1":
			holder.bloodPressureLayout.setVisibility(View.VISIBLE);
			holder.glucoseLayout.setVisibility(View.GONE);
            holder.bpuView.setText(row.getBpu());
            holder.bpdView.setText(row.getBpd());
            // Each blood pressure reading is coloured by its own indicator through
            // StringUtil.getIndicatorColor.
            holder.bpuView.setTextColor(StringUtil.getIndicatorColor(activity, row.getbPUIndicator()));
            holder.bpdView.setTextColor(StringUtil.getIndicatorColor(activity, row.getbPDIndicator()));
            break;
		case "2":
			holder.glucoseLayout.setVisibility(View.VISIBLE);
			holder.bloodPressureLayout.setVisibility(View.GONE);
			// prefer the fasting value, fall back to the postprandial one
			String displayGlu = row.getFastingGlu() == null ? row.getPostprandialGlu() : row.getFastingGlu();
			// The indicator is picked by its own null check, separately from the value above.
			String displayIndicator = row.getBeforeIndicator() == null ? row.getAfterIndicator() : row.getBeforeIndicator();
			holder.fastingGluView.setText(" "+ displayGlu+" ");
			holder.fastingGluView.setTextColor(StringUtil.getIndicatorColor(activity, displayIndicator));
            break;
		default:
			break;
		}

		// "0" marks the warning unread and shows the tip; any other value hides it. getIsRead has
		// to be non-null here.
		if (row.getIsRead().equals("0")) {
			holder.unreadTipView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadTipView.setVisibility(View.GONE);
		}

		holder.msgTimeView.setText(row.getMsgTime());
		
		// Example: sex "男" and age "30" give "(男 30岁)", age alone gives "( 30岁)", and neither
		// gives an empty tag.
		String sex = StringUtil.isEmpty(row.getSex()) ? "" : row.getSex();
		String age = StringUtil.isEmpty(row.getAge()) ? "" : (row.getAge() + "岁");
		String tag= StringUtil.isEmpty(row.getSex()) && StringUtil.isEmpty(row.getAge()) ? "" : (	"(" + sex + " "	+ age + ")");
		holder.tagView.setText(tag);

		// Shows whatever the cache holds for this patient at once; the tag lets loadVisibleImages
		// find this view later by patient id.
		holder.avatarView.setImageBitmap(new ImageDownLoader(this.activity).getCachedBitmap(row.getPatientId()));
		holder.avatarView.setTag(row.getPatientId());

		convertView.setTag(holder);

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
		// When the list is at the top with rows on screen, loading starts at once, which covers
		// the first display before any scroll. Example: firstVisibleItem 0 and visibleItemCount 7
		// request rows 0 to 6.
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		if (this.firstVisible == 0 && visibleItemCount > 0) {
			loadVisibleImages(this.firstVisible, this.visibleCount);
		}
	}

	/**
	 * Walks positions first to first+count-1 and skips any past the end: first 10 and count 5 with
	 * 12 warnings request rows 10 and 11. findViewWithTag may return null for a row that is not on
	 * screen, and the callback then does nothing.
	 */
	private void loadVisibleImages(int first, final int count) {
		for (int i = first; i < first + count; i++) {
			if (i < warns.size() && warns.get(i) != null) {
				String imgUrl = ServerUrls.getFriendPicUrl(warns.get(i).getPatientId());
				ImageView iv = (ImageView) listView.findViewWithTag(warns.get(i).getPatientId());
				imageLoader.downloadImage(imgUrl, warns.get(i).getPatientId(), new AbnormalWarnImageCallback(this, iv));
			}
		}
	}

	/**
	 * Called when scrolling begins; it stops the tasks queued in this adapter's single loader.
	 */
	public void cancelLoading() {
		imageLoader.cancelTasks();
	}

	/**
	 * Keeps the row's child views found once at inflate time, so reused rows skip findViewById.
	 */
	private static class AbnormalWarnViewHolder
	{
		public ImageView unreadTipView ;
		public ImageView avatarView;
		public TextView nameView;
		public TextView tagView;
		public TextView msgTimeView;
		public TextView fastingGluView;
		public TextView bpuView;
		public TextView bpdView;
		
		public LinearLayout glucoseLayout;
		public LinearLayout bloodPressureLayout;
		

		public AbnormalWarnViewHolder(View view)
		{
			avatarView = (ImageView)view.findViewById(R.id.avatar);
			unreadTipView = (ImageView)view.findViewById(R.id.unread_msg_tip);
			nameView = (TextView) view.findViewById(R.id.name);
			tagView = (TextView) view.findViewById(R.id.tag);
			msgTimeView = (TextView) view.findViewById(R.id.msg_time);
			
			fastingGluView = (TextView) view.findViewById(R.id.fasting_glu);
			bpuView = (TextView) view.findViewById(R.id.bpu);
			bpdView = (TextView) view.findViewById(R.id.bpd);
			
			glucoseLayout = (LinearLayout) view.findViewById(R.id.ll_glu);
			bloodPressureLayout = (LinearLayout) view.findViewById(R.id.ll_blood_pressure);
		}
	}
}
