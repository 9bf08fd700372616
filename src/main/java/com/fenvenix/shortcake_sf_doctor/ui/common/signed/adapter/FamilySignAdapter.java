/*
 * Fills a ListView with the members of one family signing. The first row is the family
 * representative and carries the confirm and cancel buttons, which are driven by the status in
 * signInfo. setData must run before the list asks for rows, because getCount and getView read
 * members directly. Button clicks either call SignFamilyManager.replySign or open the termination
 * dialog through the ActionCallback. The adapter is also the list's scroll listener: it records
 * the visible range and, once scrolling settles, loads avatars for those rows, finding each
 * ImageView by the member id tag that getView sets.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.hx.utils.AvatarLoader;
import com.fenvenix.shortcake_sf_doctor.service.SignFamilyManager;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.SignFamilyContract;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.FamilyMemberListBean;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.util.List;

public class FamilySignAdapter extends BaseAdapter implements View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Package-visible so that FamilyImageCallback can reach the resources for its fallback
	 * avatars.
	 */
	Context context;
	private SignFamilyManager signService;
	private LayoutInflater inflater;
	private List<FamilyMemberListBean> members;
	private ImageDownLoader imageLoader;
	private ListView listView;
	private SignFamilyBean signInfo;
	/**
	 * Visible window recorded by onScroll and reused by onScrollStateChanged, which receives no
	 * positions of its own.
	 */
	private int firstVisibleItem;
	private int visibleCount;
	/**
	 * Stays true until the first onScroll that has visible rows, which triggers the single initial
	 * avatar load.
	 */
	private boolean firstLoad = true;
	private ActionCallback signListener;

	public FamilySignAdapter(Context context,ListView listView,
			ActionCallback signListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.signListener=signListener;
		// The same listener receives reply results through the manager, and onClick casts it to
		// open the termination dialog.
		this.signService = new SignFamilyManager(this.context,signListener);
		this.listView = listView;
		// A ListView holds one scroll listener, so this replaces any listener set before.
		this.listView.setOnScrollListener(this);
		imageLoader = new ImageDownLoader(this.context);// 异步更新头像

	}

	/**
	 * Only stores the references; nothing here tells the list to redraw.
	 */
	public void setData(List<FamilyMemberListBean> items, SignFamilyBean signInfo) {
		this.members = items;
		this.signInfo = signInfo;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_family_sign_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.relationView = (TextView) convertView
					.findViewById(R.id.tv_relationship);
			holder.signedView = (TextView) convertView
					.findViewById(R.id.tv_signed);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the visibility of ll_select and signedView explicitly, because a
		// recycled row can move between the representative layout and an ordinary member layout.
		if (position == 0) {// 列表中第一个数据为家庭代表
			Button confirmBtn = (Button) convertView
					.findViewById(R.id.sign_confirm);
			Button cancelBtn = (Button) convertView
					.findViewById(R.id.sign_cancel);
			if (!StringUtil.isEmpty(members.get(position).getUserName())) {
				holder.nameView.setText(members.get(position).getUserName()
						+ "(家庭代表)");
			}
			// The count is the size of the whole list, including the representative; for example,
			// three members show 签约3人.
			holder.relationView.setText("家庭情况: 签约" + members.size() + "人");
			convertView.findViewById(R.id.ll_select).setVisibility(
					View.VISIBLE);
			holder.signedView.setVisibility(View.GONE);
			if (signInfo != null) {
				if (!StringUtil.isEmpty(signInfo.getStatus())) {
					// Statuses 0, 4, 5 and 6 each show their label and hide both buttons. Status 1
					// shows signedView with its existing text and only the cancel button,
					// relabelled 解约. Any other non-empty status hides the label and makes the
					// confirm button visible.
					switch (signInfo.getStatus()) {
					case "0":
						holder.signedView.setText("已解约");
						holder.signedView.setVisibility(View.VISIBLE);
						confirmBtn.setVisibility(View.GONE);
						cancelBtn.setVisibility(View.GONE);
						break;
					case "1":
						holder.signedView.setVisibility(View.VISIBLE);
						confirmBtn.setVisibility(View.GONE);
						cancelBtn.setVisibility(View.VISIBLE);
						cancelBtn.setText("解约");
						break;
					case "4":
						holder.signedView.setText("已拒绝");
						holder.signedView.setVisibility(View.VISIBLE);
						confirmBtn.setVisibility(View.GONE);
						cancelBtn.setVisibility(View.GONE);
						break;
					case "5":
						holder.signedView.setText("已过期");
						holder.signedView.setVisibility(View.VISIBLE);
						confirmBtn.setVisibility(View.GONE);
						cancelBtn.setVisibility(View.GONE);
						break;
					case "6":
						holder.signedView.setText("已作废");
						holder.signedView.setVisibility(View.VISIBLE);
						confirmBtn.setVisibility(View.GONE);
						cancelBtn.setVisibility(View.GONE);
						break;
					default:

						holder.signedView.setVisibility(View.GONE);
						confirmBtn.setVisibility(View.VISIBLE);

						break;
					}
				} else {// 状态为空则未签约
					holder.signedView.setVisibility(View.GONE);
					confirmBtn.setVisibility(View.VISIBLE);
				}
				// Click listeners are attached only when signInfo is present; onClick still checks
				// signInfo for null.
				convertView.findViewById(R.id.sign_confirm).setOnClickListener(
						this);
				convertView.findViewById(R.id.sign_cancel).setOnClickListener(
						this);
			} else {// 获取签约信息出错
				convertView.findViewById(R.id.ll_select).setVisibility(
						View.GONE);
			}
		} else {
			if (!StringUtil.isEmpty(members.get(position).getUserName())) {
				holder.nameView.setText(members.get(position).getUserName());
			}
			// The relation type is turned into a display label through
			// AppConstants.RELATION_NAMES.
			if (!StringUtil.isEmpty(members.get(position).getRelationType())) {
				holder.relationView.setText("代表关系: "
						+ AppConstants.RELATION_NAMES.get(members.get(position)
								.getRelationType()));
			}
			convertView.findViewById(R.id.ll_select).setVisibility(View.GONE);
			holder.signedView.setVisibility(View.GONE);
		}
		// 对头像图片的处理
		// 异步更新头像
		AvatarLoader.loadAvatar(context, members.get(position).getMd5(),
				holder.avatarView, members.get(position).getSex());
		// loadVisibleImages finds this avatar again through the member id tag; findViewWithTag
		// returns the first view whose tag equals that id.
		holder.avatarView.setTag(members.get(position).getMemberId());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_confirm:// 同意签约
			if (signInfo == null) {
				Toast.makeText(context, "信息错误", Toast.LENGTH_SHORT).show();
			} else {
				// Confirmation replies with "1", sending the signing's ids and the current HX
				// username from SysApplication.
				signService.replySign(signInfo.getSignId(),
						signInfo.getUserId(), SysApplication.getInstance()
								.getHxUsername(), "1");
			}
			break;
		case R.id.sign_cancel:// 拒绝签约或解约
			if (signInfo == null) {
				Toast.makeText(context, "信息错误", Toast.LENGTH_SHORT).show();
			} else {
				// Only status "1" (signed) opens the termination dialog; an empty or any other
				// status sends rejection "4". The cast requires signListener to implement
				// ManagerSignView.
				if (StringUtil.isEmpty(signInfo.getStatus())
						|| !"1".equals(signInfo.getStatus())) {
					signService.replySign(signInfo.getSignId(),
							signInfo.getUserId(), SysApplication.getInstance()
									.getHxUsername(), "4");
				} else {
					((SignFamilyContract.ManagerSignView)signListener).setDialogVisible(true);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Avatars are loaded only while the list is idle; any other scroll state cancels pending
		// downloads.
		if (scrollState == SCROLL_STATE_IDLE) {
			// 加载可见项
			loadVisibleImages(firstVisibleItem, visibleCount);
		} else {
			// 停止任务
			cancelImageLoads();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		// 首次出现可见项时加载一次图片，之后由滚动停止时加载
		if (visibleItemCount > 0 && firstLoad) {
			loadVisibleImages(this.firstVisibleItem, this.visibleCount);
			firstLoad = false;
		}
	}

	private void loadVisibleImages(int firsVsble, int visiCount) {
		FamilyMemberListBean member;
		// Walks the window from first to first + count - 1; for example, first 3 and count 4
		// covers rows 3 to 6. Indexes past the end of members are skipped.
		for (int i = firsVsble; i < firsVsble + visiCount; i++) {
			if (i < members.size() && members.get(i) != null) {
				member = members.get(i);
				final ImageView currentView = (ImageView) listView
						.findViewWithTag(member.getMemberId());
				// A member without an md5 gets a local drawable straight away, using the same sex
				// rule as FamilyImageCallback. Other members are fetched from the URL built from
				// the md5, and the md5 is passed along with it.
				if (StringUtil.isEmpty(members.get(i).getMd5())) {// md5为空 本地默认头像
					if (!StringUtil.isEmpty(member.getSex())) {// 根据性别加载头像
						currentView
								.setImageDrawable("1".equals(member.getSex()) ? context
										.getResources().getDrawable(
												R.drawable.default_male_photo)
										: context.getResources().getDrawable(
												R.drawable.default_female_photo));
					} else {
						currentView.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.nophoto));
					}
				} else {
					final String imagePath = ServerUrls
							.getFriendPicByMd5Url(member.getMd5());
					imageLoader.loadImage(imagePath, member.getMd5(),
							new FamilyImageCallback(this, currentView, member));
				}
			}
		}
	}

	/**
	 * 对fling状态下停止所有任务
	 */
	public void cancelImageLoads() {
		// Called from onScrollStateChanged for every non-idle state; it is public so that the host
		// can also stop the loads.
		imageLoader.cancelAll();
	}

	/**
	 * Caches a row's child views in the row's tag.
	 */
	private class ViewHolder {
		TextView nameView;
		TextView relationView;
		TextView signedView;
		ImageView avatarView;
	}
}
