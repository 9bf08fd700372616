/*
 * Expandable list adapter over TimeLineBean nodes. Each group row shows a date and recorder, and
 * its single child shows the details of the same node. Both views check the node type to choose
 * between the text and JSON forms of content1, and the JSON is parsed again on every getGroupView
 * and getChildView call. updateData swaps the list, and the caller must notify the list view
 * afterwards.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.common.StatusKeys;
import com.fenvenix.shortcake_sf_doctor.viewbean.FollowupRecordBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.TimeLineBean;

import java.util.List;

/**
 * 时间轴：one group per node (date and recorder, checked or unchecked node) with one child holding
 * its content. content1 is a FollowupRecordBean as JSON, except for the medical nodes
 * (patient_followup_*), whose content1 is text: first line the date, then the entry.
 */
public class FollowupAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<TimeLineBean> items;
	/**
	 * One Gson instance is reused for every parse.
	 */
	private Gson gson = new Gson();

	public FollowupAdapter(Context context, List<TimeLineBean> items) {
		this.context = context;
		this.items = items;
	}

	public void updateData(List<TimeLineBean> items) {
		this.items = items;
	}

	/**
	 * True only for the two medical node types. Every other type is parsed as JSON.
	 */
	private boolean isText(TimeLineBean item) {
		return StatusKeys.PATIENT_FOLLOWUP_CHECKED.equals(item.getNodeType())
				|| StatusKeys.PATIENT_FOLLOWUP_UNCHECKED.equals(item.getNodeType());
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child, so getChild returns the group's own node.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child position is always 0 here.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TimeLineBean item = items.get(groupPosition);
		// "unchecked" / "uncheked": the node of every entry but the first
		boolean checked = !item.getNodeType().contains("unche");
		// A new view is inflated on every call, so a recycled view of the other layout never lands
		// in the wrong row.
		View view = LayoutInflater.from(context).inflate(checked ? R.layout.activity_patient_followup_item
				: R.layout.activity_patient_followup_unchecked_item, parent, false);
		TextView dateView = (TextView) view.findViewById(R.id.f_i_tv_date);
		TextView recorderView = (TextView) view.findViewById(R.id.f_i_tv_recorder);
		// Text nodes leave the recorder text as the layout has it.
		if (isText(item)) {
			// Example: "A\nB\nC" shows "A". A text with no newline shows whole.
			dateView.setText(item.getContent1().split("\n")[0]);
		} else {
			FollowupRecordBean record = gson.fromJson(item.getContent1(), FollowupRecordBean.class);
			dateView.setText(record.getFollowupDatetime());
			recorderView.setText(record.getFollowupDoctorName());
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TimeLineBean item = items.get(groupPosition);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (isText(item)) {
			View view = inflater.inflate(R.layout.activity_patient_medical_item, parent, false);
			String text = item.getContent1();
			((TextView) view.findViewById(R.id.content_tv_remark)).setText(text.substring(text.indexOf('\n') + 1));
			return view;
		}
		FollowupRecordBean record = gson.fromJson(item.getContent1(), FollowupRecordBean.class);
		View view = inflater.inflate(R.layout.activity_patient_healthy_manage_item, parent, false);
		((TextView) view.findViewById(R.id.next_follow_date)).setText(record.getFollowpNextDate());
		((TextView) view.findViewById(R.id.blood)).setText(record.getGlu());
		((TextView) view.findViewById(R.id.pressure)).setText(
				record.getBpU().length() == 0 ? "" : record.getBpU() + "/" + record.getBpD());
		((TextView) view.findViewById(R.id.pulse)).setText(record.getPulse());
		((TextView) view.findViewById(R.id.control)).setText(record.getFollowUp());
		((TextView) view.findViewById(R.id.goal_setting)).setText(record.getGoalSetting());
		((TextView) view.findViewById(R.id.education)).setText(record.getEducation());
		((TextView) view.findViewById(R.id.behavioraguide)).setText(record.getBehavioraGuide());
		((TextView) view.findViewById(R.id.others)).setText(record.getOthers());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}
}
