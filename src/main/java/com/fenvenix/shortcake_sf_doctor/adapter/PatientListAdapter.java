/*
 * Lists patients with a letter header over the first patient of each first-character group. Each
 * row shows the name, age, sex text, a not-activated marker, a family icon when the disease string
 * contains "4", and a cached photo or a default picture chosen by sex. getSectionForPosition gives
 * the first character's code, and getPositionForSection finds the first row with that code;
 * getView compares the current row with that result. Same-letter patients need to be next to each
 * other for a single header per group. setPatients only stores the list, so the caller notifies.
 */
package com.fenvenix.shortcake_sf_doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientBean;

import java.util.List;

public class PatientListAdapter extends BaseAdapter {
	private Activity activity;
	private List<PatientBean> patients;
	FriendService friendService;

	/**
	 * Child views looked up once per inflated row and fetched again through the view's tag.
	 */
	static final class PatientListViewHolder {
		TextView catalogView;
		LinearLayout catalogLayout;
		TextView nameView;
		TextView ageView;
		TextView sexView;
		TextView unusedView;
		TextView notActivatedView;
		ImageView familyIconView;
		ImageView warnIconView;
		ImageView photoView;
	}

	/**
	 * Only the activity is kept, for inflating rows and creating image loaders.
	 */
	public PatientListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// No list yet means zero rows.
		return patients == null ? 0 : patients.size();
	}

	@Override
	public Object getItem(int position) {
		return patients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		PatientListViewHolder holder;
		PatientBean patient = patients.get(position);
		if (convertView == null) {
			holder = new PatientListViewHolder();

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_patient_list_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.patientlist_item_name);
			holder.catalogLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_catalog);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.ageView = (TextView) convertView
					.findViewById(R.id.patientlist_item_age);
			holder.sexView = (TextView) convertView
					.findViewById(R.id.patientlist_item_sex);
			holder.notActivatedView = (TextView) convertView
					.findViewById(R.id.patientlist_item_not_activated);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.patientPhoto);
			holder.familyIconView = (ImageView) convertView
					.findViewById(R.id.iv_family);
			holder.warnIconView = (ImageView) convertView
					.findViewById(R.id.iv_warn);
			convertView.setTag(holder);
		} else {
			holder = (PatientListViewHolder) convertView.getTag();
		}
		// show the letter header only on the first patient of each section
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.catalogLayout.setVisibility(View.VISIBLE);
			holder.catalogView
					.setText(patient.getFirstPYCharacter());
		} else {
			holder.catalogLayout.setVisibility(View.GONE);
		}

		holder.nameView.setText(patients.get(position).getName());
		holder.ageView.setText(patients.get(position).getAgeStr());
		// Sex 1 shows "男", any other non-null value shows "女", and null shows nothing.
		holder.sexView
				.setText(patients.get(position).getSex() == null ? ""
						: patients.get(position).getSex() == 1 ? "男" : "女");

		if ("0".equals(patients.get(position).activityFlag)) {
			holder.notActivatedView.setVisibility(View.VISIBLE);
		} else {
			holder.notActivatedView.setVisibility(View.GONE);
		}

		// getDisease has to be non-null. contains is a substring test, so a value such as "1,4"
		// shows the icon.
		if (patients.get(position).getDisease().contains("4")) {
			holder.familyIconView.setVisibility(View.VISIBLE);
		} else {
			holder.familyIconView.setVisibility(View.GONE);
		}

		Bitmap bitmap = new ImageDownLoader(activity).getCachedBitmap(patient.getFriendId());

		if (bitmap != null) {
			holder.photoView.setImageBitmap(bitmap);
		} else {
			// With no cached photo, only sex 2 gets the female default; null or any other value
			// gets the male one.
			if (patients.get(position).getSex() != null
					&& patients.get(position).getSex() == 2) {
				holder.photoView.setImageResource(R.drawable.default_female_photo);
			} else {
				holder.photoView.setImageResource(R.drawable.default_male_photo);
			}
		}

		holder.photoView.setTag(patient.getFriendId());

		return convertView;
	}

	/**
	 * Not declared by an interface here; getView uses it together with getPositionForSection to
	 * place headers.
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the first character.
		return patients.get(position).getFirstPYCharacter().charAt(0);
	}

	/**
	 * Scans from the top and matches against upper-cased first characters, returning -1 when none
	 * match. Every first character must be non-empty for charAt(0).
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = patients.get(i).getFirstPYCharacter()
					.toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public Object[] getSections() {
		return null;
	}

	public List<PatientBean> getPatients() {
		return patients;
	}

	/**
	 * Assignment only; notifyDataSetChanged is left to the caller.
	 */
	public void setPatients(List<PatientBean> patients) {
		this.patients = patients;
	}
}
