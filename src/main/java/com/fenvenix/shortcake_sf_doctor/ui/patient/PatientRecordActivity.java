/*
 * Shows a spinner of template names loaded from the templet_spinner string array, plus a return
 * button. Selection is handled by RecordItemSelectedListener and return by RecordBackListener, and
 * the activity is registered with SysApplication on create and removed on destroy.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;

public class PatientRecordActivity extends BaseActivity{
	
	private Spinner templetSpinner;
	private Button returnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_templet);
		templetSpinner = (Spinner)findViewById(R.id.consult_templet_spinner);
		returnButton = (Button)findViewById(R.id.templet_return);
		returnButton.setOnClickListener(new RecordBackListener(this));
		String lists[] = getResources().getStringArray(R.array.templet_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,lists);
		// The closed spinner uses the platform item layout, and the opened list uses the platform
		// dropdown layout.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		templetSpinner.setAdapter(adapter);
		templetSpinner.setOnItemSelectedListener(new RecordItemSelectedListener(this));
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}
	
	

}
