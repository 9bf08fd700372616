/*
 * Lists patients grouped by the first character of getFirstPYCharacter, with a letter header above
 * the first patient of each group, followed by name, age, a not-activated marker and the cached
 * photo. The SectionIndexer sections are character codes: getSectionForPosition gives a row's code
 * and getPositionForSection finds the first row with that code, which getView compares against.
 * Because only the first match gets a header, patients sharing a first character need to be next
 * to each other. setPatients only stores the list, so the caller has to notify the adapter
 * afterwards.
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
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientBean;

import java.util.List;

public class PatientIndexAdapter extends BaseAdapter implements SectionIndexer {
	private Activity activity;
	private List<PatientBean> patients;
	FriendService friendService;

	/**
	 * Child views found once per inflated row and reused through the view's tag.
	 */
	static final class PatientViewHolder {
		TextView catalogView;
		TextView nameView;
		TextView extraView;
		TextView ageView;
		TextView notActivatedView;
		ImageView photoView;
	}

	/**
	 * Only the activity is kept; it supplies the inflater and the image loader.
	 */
	public PatientIndexAdapter(Activity activity, ListView listView) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A list not yet set counts as empty.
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
		PatientViewHolder holder;
		PatientBean patient = patients.get(position);
		if (convertView == null) {
			holder = new PatientViewHolder();

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_patient_list_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.patientlist_item_name);
			holder.ageView = (TextView) convertView
					.findViewById(R.id.patientlist_item_age);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.notActivatedView = (TextView) convertView
					.findViewById(R.id.patientlist_item_not_activated);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.patientPhoto);
			convertView.setTag(holder);
		} else {
			holder = (PatientViewHolder) convertView.getTag();
		}
		// show the letter header only on the first patient of each section
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView
					.setText(patient.getFirstPYCharacter());
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}

		holder.nameView.setText(patients.get(position).getName());
		holder.ageView.setText(patients.get(position).getAgeStr());

		// Calling equals on the literal means a null flag hides the marker; only "0" shows it.
		if ("0".equals(patients.get(position).activityFlag)) {
			holder.notActivatedView.setVisibility(View.VISIBLE);
		} else {
			holder.notActivatedView.setVisibility(View.GONE);
		}

		// Shows a cached photo when there is one, otherwise the nophoto drawable; the tag is the
		// friend id.
		Bitmap bitmap = new ImageDownLoader(activity).getCachedBitmap(patient.getFriendId());

		if (bitmap != null) {
			holder.photoView.setImageBitmap(bitmap);
		} else {
			holder.photoView.setImageResource(R.drawable.nophoto);
		}

		holder.photoView.setTag(patient.getFriendId());

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character as its char code, e.g. 'Z' gives 90.
		return patients.get(position).getFirstPYCharacter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top, run once per bound row by getView. The comparison uses
		// upper-cased characters, so section codes are expected to be upper case. Every
		// getFirstPYCharacter must be non-empty for charAt(0).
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

	@Override
	public Object[] getSections() {
		return null;
	}

	public List<PatientBean> getPatients() {
		return patients;
	}

	/**
	 * Only assigns the list; the caller still has to call notifyDataSetChanged.
	 */
	public void setPatients(List<PatientBean> patients) {
		this.patients = patients;
	}
}
