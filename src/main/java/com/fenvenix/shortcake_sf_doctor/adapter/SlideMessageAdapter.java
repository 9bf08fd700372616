/*
 * Shows MessageBean items as icon-and-text rows, each wrapped in a SlideView with the inflated
 * item layout as its content. The list passed to the constructor is copied, and nothing here
 * changes the copy afterwards. getView links each item to the SlideView currently showing it
 * through item.slideView.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.viewbean.MessageBean;
import com.fenvenix.shortcake_sf_doctor.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

public class SlideMessageAdapter extends BaseAdapter {
	private List<MessageBean> messages = new ArrayList<MessageBean>();
	private Context context;
	private LayoutInflater inflater;

	public SlideMessageAdapter(Context context, List<MessageBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The items are copied, so later changes to the caller's list do not reach the adapter. A
		// null list makes addAll throw.
		this.messages.clear();
		messages.addAll(list);
	}

	@Override
	public int getCount() {
		if (messages == null) {
			messages = new ArrayList<MessageBean>();
		}
		return messages.size();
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
		SlideItemViewHolder slideItemViewHolder = null;
		// Recycled views are ones this adapter returned, so each is a SlideView with a holder in
		// its tag.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			slideView = new SlideView(context);
			View itemView = inflater.inflate(
					R.layout.layout_patient_detaillist_item, null);
			slideView.setContentView(itemView);

			slideItemViewHolder = new SlideItemViewHolder(slideView);
			slideView.setTag(slideItemViewHolder);
		} else {
			slideItemViewHolder = (SlideItemViewHolder) slideView.getTag();
		}
		MessageBean item = messages.get(position);
		// Rows are recycled, so several items may have pointed to the same SlideView; only the
		// item bound last still matches what the view shows.
		item.slideView = slideView;
		slideItemViewHolder.iconView
				.setImageResource(item.iconRes);
		slideItemViewHolder.textView.setText(item.msg);
		return slideView;
	}

	private class SlideItemViewHolder {
		public ImageView iconView;
		public TextView textView;

		public SlideItemViewHolder(View view) {
			iconView = (ImageView) view.findViewById(R.id.l_pl_ll_iv);
			textView = (TextView) view.findViewById(R.id.l_pl_ll_tv);
		}
	}
}
