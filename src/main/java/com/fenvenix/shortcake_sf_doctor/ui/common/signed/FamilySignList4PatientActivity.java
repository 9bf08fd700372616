/*
 * Lists the families signed to the current account and lets the user end a sign-up. Each onResume
 * asks SignFamilyManager for the list by the chat username, and the result comes back through
 * showSignList. A row tap copies that sign-up's fields into a new SignFamilyBean and opens
 * FamilySignListManagerActivity. Unbinding is spread over several calls. showUnbindConfirm stores
 * selectedPosition and rewrites the dialog text, setDialogVisible shows or hides the dialog,
 * PatientUnbindListener calls terminate for the stored row, and removeSign drops that row.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.SignFamilyManager;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter.SignFamilyAdapter;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.util.List;

/**
 * 签约家庭列表页面
 */
public class FamilySignList4PatientActivity extends BaseActivity implements
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    SignFamilyContract.PatientSignListView{

    protected static String logTag ;

    private ListView listView;
    private SignFamilyAdapter adapter;
    SignFamilyManager signService;
    /**
     * Row chosen by showUnbindConfirm. PatientUnbindListener.onConfirm reads it, so it must be set
     * before the dialog is confirmed.
     */
    int selectedPosition;

    private CustomProgressDialog progressDialog;
    /**
     * Created in the first showSignList call. Until then it is null, and setDialogVisible does
     * nothing.
     */
    ConfirmDialog unbindDialog;
    List<SignFamilyBean> signList;

    /**
     * Handles the confirm and cancel buttons of unbindDialog for this activity.
     */
    ConfirmDialog.ConfirmDialogListener dialogListener =new PatientUnbindListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_sign_list);

        logTag = getClass().toString();
        signService = new SignFamilyManager(this, this);
        initViews();
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume, so changes made on the member screen appear when
        // the user comes back.
        loadSignList();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        SysApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initViews(){
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("请稍后...");
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setText("签约家庭");

        listView = (ListView)findViewById(R.id.id_swipelistview);
        listView.setOnItemClickListener(this);

        findViewById(R.id.common_back).setOnClickListener(this);
    }

    private void loadSignList(){
        // The chat username of the logged-in account is the id sent to getFamilyForDoctor.
        String patientId = SysApplication.getInstance().getHxUsername();
        signService.getFamilyForDoctor(patientId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
        }
    }

    /**
     * The position indexes signList, the same list given to the adapter, so row and data match.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FamilySignListManagerActivity.class);
        // Only userId, signId, status and userName are copied into a new bean for the intent.
        // FamilySignListManagerActivity refuses to load if userId is empty.
        SignFamilyBean signFamilyBean = new SignFamilyBean();


        signFamilyBean.setUserId(signList.get(position).getUserId());
        signFamilyBean.setSignId(signList.get(position).getSignId());
        signFamilyBean.setStatus(signList.get(position).getStatus());
        signFamilyBean.setUserName(signList.get(position).getUserName());

        intent.putExtra(AppConstants.INTENT_KEY_DEFAULT, signFamilyBean);
        startActivity(intent);
    }

    @Override
    public void start() {
        progressDialog.show();
    }

    @Override
    public void stop() {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Both branches check isShowing first, so repeated calls with the same flag have no effect.
     */
    @Override
    public void setDialogVisible(boolean isVisible){
        if(unbindDialog != null){
            if(isVisible){
                if(!unbindDialog.isShowing()){
                    unbindDialog.show();
                }
            }else{
                if(unbindDialog.isShowing()){
                    unbindDialog.dismiss();
                }
            }
        }
    }

    /**
     * This only records the row and changes the dialog text, for example "您确定与" + a name +
     * "解除签约?". Showing the dialog is left to setDialogVisible(true). signList must already hold
     * this position.
     */
    @Override
    public void showUnbindConfirm(int position){
        selectedPosition = position;
        unbindDialog.setMessage("您确定与"+signList.get(selectedPosition).getUserName()+"解除签约?");
    }

    /**
     * The dialog is created before the list is assigned, so any later showUnbindConfirm finds it
     * ready. The adapter is created once, and later results only replace its items.
     */
    @Override
    public void showSignList(List<SignFamilyBean> signs) {
        if(unbindDialog == null){
            unbindDialog = new ConfirmDialog(this, null, "您确定解除签约?", "确认", "取消");
            unbindDialog.setListener(dialogListener);
        }
        this.signList=signs;
        if(adapter == null){
            adapter = new SignFamilyAdapter(this, listView, this);
            adapter.setItems(signList);
            listView.setAdapter(adapter);
        }else{
            adapter.setItems(signList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The row is removed from the list the adapter holds, and notifyDataSetChanged redraws the
     * list without a reload.
     */
    @Override
    public void removeSign(int position) {
        signList.remove(position);
        adapter.notifyDataSetChanged();
    }

}
