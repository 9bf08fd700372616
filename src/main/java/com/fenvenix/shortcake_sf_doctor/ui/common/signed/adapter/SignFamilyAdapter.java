/*
 * Shows family sign requests in a ListView, with per-row buttons to accept or cancel and avatars
 * that load as the user scrolls. Button clicks go through small listener classes into
 * handleAction. handleAction either sends a reply through a SignFamilyManager built with the same
 * ActionCallback or, for a row with status "1", asks that callback to show an unbind confirmation.
 * Rows are tagged with their sign id, which loadVisibleImages uses to find each visible avatar
 * view. Downloads start when scrolling stops or when the list first shows rows, and they are
 * cancelled while scrolling.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.hx.utils.AvatarLoader;
import com.fenvenix.shortcake_sf_doctor.service.SignFamilyManager;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.SignFamilyContract;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.util.List;

public class SignFamilyAdapter extends BaseAdapter implements OnScrollListener {

	private List<SignFamilyBean> signs;
	private LayoutInflater inflater;
	private SignFamilyManager signService;
	Context context;
	private ListView listView;
	
	private int firstVisible, visibleCount;
	// 标志第一次载入界面
	private boolean firstScroll = true;
	
	// 图片下载或缓存
	private ImageDownLoader imageLoader;

	/**
	 * Also handed to the SignFamilyManager; the unbind path casts it to PatientSignListView, so it
	 * must implement that interface whenever a status "1" row can be cancelled.
	 */
	private ActionCallback signListener;

    public SignFamilyAdapter(Context context, ListView listView, ActionCallback signListener) {
    	this.context = context;
    	this.inflater = LayoutInflater.from(context);
    	this.signListener = signListener;
    	signService = new SignFamilyManager(this.context, signListener);
    	this.listView = listView;
		this.listView.setOnScrollListener(this);
		this.imageLoader = new ImageDownLoader(this.context);
    }
    
    /**
     * Must be called before the list asks for rows; it only swaps the reference.
     */
    public void setItems(List<SignFamilyBean> signs) {
		this.signs = signs;
	}

	@Override
	public int getCount() {
		return signs.size();
	}

	@Override
	public Object getItem(int position) {
		return signs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SignFamilyViewHolder holder;
		if(view == null){
			holder = new SignFamilyViewHolder();
			view = inflater.inflate(R.layout.adapter_family_sign_list_item, null);

			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.relationView = (TextView) view.findViewById(R.id.tv_relationship);
			holder.signedView = (TextView) view.findViewById(R.id.tv_signed);
			holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
			holder.confirmButton = (Button) view.findViewById(R.id.sign_confirm);
			holder.cancelButton = (Button) view.findViewById(R.id.sign_cancel);
			// The selection area is made visible once, at inflate time, and stays visible for
			// recycled rows.
			view.findViewById(R.id.ll_select).setVisibility(View.VISIBLE);
			view.setTag(holder);
		}else{
			holder = (SignFamilyViewHolder) view.getTag();
		}
		
		String name = "";
        if (!StringUtil.isEmpty(signs.get(position).getUserName())) {
        	name = signs.get(position).getUserName() + "";
        }

		// With a total, the text is a fixed prefix followed by the total; without one, a fixed
		// placeholder text is used instead.
		String relation = "";
		if(!StringUtil.isEmpty(signs.get(position).getTotal())){
			relation = "\u5bb6\u5ead\u60c5\u51b5: \u7b7e\u7ea6" + signs.get(position).getTotal() + "";
		}else{
			relation = "\u5bb6\u5ead\u60c5\u51b5: \u7b7e\u7ea6 \u4eba";
		}
        holder.nameView.setText(name);
		holder.relationView.setText(relation);

		// Status "0", "4", "5" and "6" show only the status label; "1" shows the label plus the
		// cancel button; any other or empty status hides the label and shows both buttons.
		if(!StringUtil.isEmpty(signs.get(position).getStatus())){
			switch (signs.get(position).getStatus()){
			case "0":
				holder.signedView.setText("");
				holder.signedView.setVisibility(View.VISIBLE);
				holder.confirmButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				break;
			case "1":
				holder.signedView.setText("");
				holder.cancelButton.setText("");
				holder.signedView.setVisibility(View.VISIBLE);
				holder.confirmButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				break;
			case "4":
				holder.signedView.setText("");
				holder.signedView.setVisibility(View.VISIBLE);
				holder.confirmButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				break;
			case "5":
				holder.signedView.setText("");
				holder.signedView.setVisibility(View.VISIBLE);
				holder.confirmButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				break;
			case "6":
				holder.signedView.setText("");
				holder.signedView.setVisibility(View.VISIBLE);
				holder.confirmButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				break;
			default:
				holder.cancelButton.setText("");
				holder.confirmButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.signedView.setVisibility(View.GONE);
				// The confirm listener is attached only in the branches where the confirm button
				// is shown.
				view.findViewById(R.id.sign_confirm).setOnClickListener(new SignConfirmClickListener(this, position));
				break;
			}
		}else{
			holder.cancelButton.setText("");
			holder.confirmButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.signedView.setVisibility(View.GONE);
			view.findViewById(R.id.sign_confirm).setOnClickListener(new SignConfirmClickListener(this, position));
		}

		// The cancel listener is rebound on every call, whatever the status, because recycled rows
		// change position.
		view.findViewById(R.id.sign_cancel).setOnClickListener(new SignCancelClickListener(this, position));

		AvatarLoader.loadAvatar(context, signs.get(position).getMd5(), holder.avatarView, signs.get(position).getSex());

		// loadVisibleImages finds this row's avatar view through findViewWithTag on this sign id
		// tag.
		holder.avatarView.setTag(signs.get(position).getSignId());
		
		return view;
	}

	/**
	 * Confirm sends a reply for the row's sign id and user id along with the application's
	 * HxUsername. Cancel on a status "1" row only opens the unbind dialog for that position; on
	 * any other status it makes the same replySign call as confirm.
	 */
	final void handleAction(int action, int position){
		switch (action){
			case R.id.sign_confirm:
				signService.replySign(signs.get(position).getSignId(), signs.get(position).getUserId(), SysApplication
                          .getInstance().getHxUsername(), "");
				break;
			case R.id.sign_cancel:
				if("1".equals(signs.get(position).getStatus())){
					//取消签约
					((SignFamilyContract.PatientSignListView) signListener).setDialogVisible(true);
					((SignFamilyContract.PatientSignListView) signListener).showUnbindConfirm(position);
				}else {
					signService.replySign(signs.get(position).getSignId(), signs.get(position).getUserId(), SysApplication
							.getInstance().getHxUsername(), "");
				}
				break;
		}
	}

	/**
	 * Loads are allowed only when the list is idle; any scroll movement cancels every pending
	 * download.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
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
		// Visits positions firstVisible to firstVisible + visibleCount - 1 and skips indexes past
		// the list end or null items; with 2 and 5 on a 4-item list, only positions 2 and 3 are
		// handled.
		for (int i = firstVisible2; i < firstVisible2 + visibleCount2; i++) {
			if (i >= signs.size() || signs.get(i) == null) {
				continue;
			}
			final SignFamilyBean bean = signs.get(i);
			final ImageView view = (ImageView) listView
					.findViewWithTag(bean.getSignId());

			// 默认图片
			if(StringUtil.isEmpty(signs.get(i).getMd5())){
				if (!StringUtil.isEmpty(bean.getSex())) {
			        view.setImageDrawable(
                            "1".equals(bean.getSex()) ? context.getResources().getDrawable(R.drawable.default_male_photo) : context.getResources().getDrawable(R.drawable.default_female_photo));
				}else{
					view.setImageDrawable(context.getResources().getDrawable(R.drawable.nophoto));
				}
			}else{
				final String url = ServerUrls.getFriendPicByMd5Url(bean.getMd5());
				// 以bean的md5为缓存key;
				imageLoader.load(url, bean.getMd5(), new SignAvatarLoadCallback(this, view, bean));
			}
		}
	}
	
	public void cancelLoading() {
		imageLoader.cancelAll();
	}
	
	private class SignFamilyViewHolder{
		TextView nameView;
		TextView relationView;
		Button confirmButton;
		Button cancelButton;
		TextView signedView;
		ImageView avatarView;
	}
}
