/*
 * Binds a list of sign messages to ListView rows and loads each row's avatar lazily as the user
 * scrolls. The adapter registers itself as the list's scroll listener and records the visible
 * window in onScroll. It starts downloads for that window when scrolling stops or when rows first
 * appear, and it cancels every pending download while scrolling. Each avatar view is tagged with
 * its message id so the download callback can find the right row later.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.hx.utils.AvatarLoader;
import com.fenvenix.shortcake_sf_doctor.service.SignFamilyManager;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.MsgSignFamilyBean;

import java.util.List;

public class MsgSignFamilyAdapter extends BaseAdapter implements OnScrollListener {

	/**
	 * Must be set through setMsgs before the list asks for rows, because count and item lookups
	 * dereference it directly; setMsgs only swaps the reference, so the list needs a refresh to
	 * show new items.
	 */
	List<MsgSignFamilyBean> msgs;
	private LayoutInflater inflater;
	SignFamilyManager signService;
	Context context;
	ListView listView;
	private int firstVisible, visibleCount;
	// 标志第一次载入界面
	private boolean firstScroll = true;
	private ImageDownLoader imageLoader;
	
	/**
	 * Takes over the list's scroll listener, replacing any listener that was set on the list
	 * earlier.
	 */
	public MsgSignFamilyAdapter(Context context, ListView listView, SignFamilyManager signService){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.signService = signService;
		this.listView = listView;
		this.listView.setOnScrollListener(this);
		this.imageLoader = new ImageDownLoader(this.context);
	}
	
	public void setMsgs(List<MsgSignFamilyBean> msgs) {
		this.msgs = msgs;
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		MsgViewHolder holder;
		// Views are inflated once and their children cached in a holder stored as the tag;
		// recycled views reuse that holder.
		if(view == null){
			holder = new MsgViewHolder();
			view = inflater.inflate(R.layout.adapter_family_sign_msg_item, null);

			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.relationView = (TextView) view.findViewById(R.id.tv_relationship);
			holder.timeView = (TextView) view.findViewById(R.id.msg_time);
			holder.unreadTip = (ImageView) view.findViewById(R.id.unread_msg_tip);
			holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
			view.setTag(holder);
		}else{
			holder = (MsgViewHolder) view.getTag();
		}
		
        // Empty fields are reset to blank text so that a recycled row does not keep the previous
        // message's values.
        if (!StringUtil.isEmpty((msgs.get(position).getUserName()))) {
        	holder.nameView.setText(msgs.get(position).getUserName() + "");
        }else{
        	holder.nameView.setText("");
        }
        
        if (!StringUtil.isEmpty(msgs.get(position).getMsgTime())) {
        	holder.timeView.setText(msgs.get(position).getMsgTime());
        }else{
        	holder.timeView.setText("");
        }
		
        if(msgs.get(position).isUnread()){
        	holder.unreadTip.setVisibility(View.VISIBLE);
		}else{
			holder.unreadTip.setVisibility(View.GONE);
		}

		String total = "";
		if(!StringUtil.isEmpty(msgs.get(position).getTotal())){
			total = "" + "" + msgs.get(position).getTotal() + "";
		}
		holder.relationView.setText(total);

		// The remove listener is replaced on every bind because a recycled row now stands for a
		// different position.
		view.findViewById(R.id.id_remove).setOnClickListener(new MsgRemoveClickListener(this, position));

        AvatarLoader.loadAvatar(context, msgs.get(position).getUserId(), holder.avatarView, "1");
		// MsgAvatarLoadCallback searches for this tag, so a row rebound to another message no
		// longer matches an older download.
		holder.avatarView.setTag(msgs.get(position).getMsgId());
		
		return view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Downloads run only while the list is idle; any other scroll state cancels all pending
		// loads.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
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
		//第一次显示列表，需要请求网络加载图片
		if (visibleItemCount > 0 && firstScroll) {
			loadVisibleImages(firstVisible, visibleCount);
			firstScroll = false;
		}
		
	}

	/** 针对可视范围内的项目下载图片 */
	private void loadVisibleImages(int firstVisible2, int visibleCount2) {
		// Covers positions firstVisible through firstVisible + visibleCount - 1; for example 3 and
		// 4 give positions 3 to 6, and if only 5 messages exist, positions 5 and 6 are skipped.
		for (int i = firstVisible2; i < firstVisible2 + visibleCount2; i++) {
			if (i >= msgs.size() || msgs.get(i) == null) {
				continue;
			}
			final MsgSignFamilyBean bean = msgs.get(i);
			final ImageView view = (ImageView) listView
					.findViewWithTag(bean.getSignId());
			// 从网络中加载图片
			final String url = ServerUrls.getFriendPicUrl(bean.getUserId());
			// Each download is keyed by user id and reports to a callback bound to this message.
			imageLoader.load(url, bean.getUserId(), new MsgAvatarLoadCallback(this, bean));
		}
	}
	
	public void cancelLoading() {
		imageLoader.cancelAll();
	}
	
	private class MsgViewHolder{
		TextView nameView;
		TextView relationView;
		TextView timeView;
		ImageView unreadTip;
		ImageView avatarView;
	}
}
