/*
 * Screen that offers the consult templates from the templet_spinner string array in a drop-down
 * spinner, with a button that closes the screen. It adds itself to SysApplication in onCreate and
 * removes itself in onDestroy, so the application's activity list holds it only while it exists.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;

public class UIConsultTempletActivity extends BaseActivity {

	private Spinner templetSpinner;
	private Button returnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_templet);

		templetSpinner = (Spinner) findViewById(R.id.consult_templet_spinner);
		returnButton = (Button) findViewById(R.id.templet_return);
		returnButton.setOnClickListener(new TempletReturnClickListener(this));

		String[] templets = getResources().getStringArray(R.array.templet_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, templets);
		// The closed spinner uses simple_spinner_item rows, while the opened list uses the
		// drop-down layout.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		templetSpinner.setAdapter(adapter);
		templetSpinner.setOnItemSelectedListener(new TempletSpinnerListener(this));
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

}
