/*
 * Shows one member's health archive in read-only text fields. The archive id comes from the
 * "archiveId" extra. If it is not empty, HealthArchiveLoader is created and fetches the record
 * once in onCreate. The result returns through showArchive, which fills each field. The progress
 * dialog is created in initViews, before the load starts, so start and stop always have a dialog
 * to act on.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignedHealthyArchive;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

/**
 * 签约家庭成员健康档案详情页面
 */
public class SignedHealthyProfileActivity extends BaseActivity implements
    View.OnClickListener,SignFamilyContract.ArchiveView{

    private String archiveId;

    private TextView nameView;
    private TextView sexView;
    private TextView idCardView;
    private TextView phoneView;
    private TextView habitsView;
    private TextView heightView;
    private TextView weightView;
    private TextView drugView;
    private TextView examView;
    private TextView addressView;

    private TextView diseaseView;
    private TextView allergyView;
    private TextView backView;

    private CustomProgressDialog progressDialog;

    private HealthArchiveLoader presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signed_healthy_profile);

        // The key "archiveId" must match the extra name set by MemberItemClickListener.
        archiveId = getIntent().getStringExtra("archiveId");
        initTitle();
        initViews();
        // initViews runs before loadArchive, so the views and progress dialog exist before any
        // reply can reach showArchive or stop.
        loadArchive();
        initListeners();
        SysApplication.getInstance().addActivity(this);
    }

    private void loadArchive() {
        // An empty or missing id skips the request, and the screen stays blank with no message.
        if(!StringUtil.isEmpty(archiveId)){
            if (presenter == null) {
                presenter = new HealthArchiveLoader(this);
            }
            presenter.loadArchive(archiveId, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is called during teardown so the progress dialog does not stay attached to a
        // finishing activity. It returns early when the dialog is null or hidden.
        stop();
        SysApplication.getInstance().removeActivity(this);
    }

    private void initTitle(){
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setText("健康档案");

        backView = (TextView)findViewById(R.id.common_back);
    }

    private void initViews() {
        progressDialog = CustomProgressDialog.createDialog(this);
        nameView = (TextView) findViewById(R.id.input_name_tv);
        idCardView = (TextView) findViewById(R.id.input_idcard_tv);
        sexView = (TextView) findViewById(R.id.input_sex_tv);
        phoneView = (TextView) findViewById(R.id.input_phone_tv);
        addressView = (TextView) findViewById(R.id.input_address_tv);
        heightView = (TextView) findViewById(R.id.input_height_tv);
        weightView = (TextView) findViewById(R.id.input_weight_tv);
        diseaseView = (TextView) findViewById(R.id.input_disease_descrip_tv);
        drugView = (TextView) findViewById(R.id.input_drug_usering_tv);
        examView = (TextView) findViewById(R.id.input_examination_tv);
        habitsView = (TextView) findViewById(R.id.input_life_style_tv);
        allergyView = (TextView) findViewById(R.id.input_allergy_tv);
    }

    private void initListeners() {
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (presenter == null) {
            presenter = new HealthArchiveLoader(this);
        }
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
        }
    }

    @Override
    public void start() {
        progressDialog.show();
    }

    @Override
    public void stop() {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    /**
     * A null archive leaves every field unchanged. Each text field takes one archive value.
     */
    @Override
    public void showArchive(SignedHealthyArchive archive){
        if(archive != null){
            nameView.setText(archive.getUserName());
            idCardView.setText(archive.getIdentityNo());
            phoneView.setText(archive.getPhoneNo());
            // Height and weight are objects that may be null. null becomes an empty string instead
            // of the text "null".
            heightView.setText(archive.getHeight()==null?"":archive.getHeight().toString());
            weightView.setText(archive.getWeight()==null?"":archive.getWeight().toString());
            diseaseView.setText(archive.getDisease());
            allergyView.setText(archive.getAllergic());
            drugView.setText(archive.getDrugUse());
            examView.setText(archive.getExamResult());
            addressView.setText(archive.getAddress());
            // The sex value is shown through AppConstants.GENDER_NAMES rather than displayed as
            // stored.
            sexView.setText(AppConstants.GENDER_NAMES.get(archive.getSex()));
            habitsView.setText(archive.getHabits());
        }
    }
}
