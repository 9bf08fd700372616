/*
 * Shows the members of one signed family and lets the user end that sign-up. The sign-up arrives
 * as a parcelable SignFamilyBean under AppConstants.INTENT_KEY_DEFAULT, and each onResume checks
 * it before asking SignFamilyManager for the members. The result comes back through showMembers.
 * showMembers fills in signId and status, creates the unbind dialog once and feeds memberList to
 * the adapter. MemberItemClickListener and ManagerUnbindListener read memberList, signInfo,
 * signService and unbindDialog directly, so those fields stay package-visible.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.SignFamilyManager;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter.FamilySignAdapter;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.FamilyMemberBean;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.FamilyMemberListBean;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.util.List;

/**
 * 签约家庭成员列表
 */
public class FamilySignListManagerActivity extends BaseActivity implements
        View.OnClickListener, SignFamilyContract.ManagerSignView {
    protected static String logTag;
    private ListView listView;
    List<FamilyMemberListBean> memberList;
    /**
     * The sign-up being viewed. It is read again from the intent on every resume, and showMembers
     * later writes its signId and status.
     */
    SignFamilyBean signInfo;
    private FamilySignAdapter adapter;
    private CustomProgressDialog progressDialog;
    SignFamilyManager signService;
    ConfirmDialog unbindDialog;
    /**
     * The last FamilyMemberBean received. memberList is taken from it.
     */
    private FamilyMemberBean  memberInfo;
    ConfirmDialog.ConfirmDialogListener dialogListener = new ManagerUnbindListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_sign_list);

        logTag = getClass().toString();
        signService = new SignFamilyManager(this, this);
        initViews();
        initListeners();
        SysApplication.getInstance().addActivity(this);
    }

    private void initListeners() {
        // The click listener opens the health archive of the member in the tapped row, using
        // memberList as the data.
        listView.setOnItemClickListener(new MemberItemClickListener(this));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the member list and sign status are fetched fresh each time the
        // screen returns to view.
        loadSignInfo();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        SysApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initViews() {
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("请稍后...");
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setText("签约用户");
        listView = (ListView) findViewById(R.id.id_swipelistview);
        findViewById(R.id.common_back).setOnClickListener(this);
    }

    private void loadSignInfo(){
        signInfo = getIntent().getParcelableExtra(AppConstants.INTENT_KEY_DEFAULT);
        // A missing bean or an empty userId only shows a toast. No request is made, and the list
        // stays as it was.
        if(signInfo==null || StringUtil.isEmpty(signInfo.getUserId())){
            Toast.makeText(this, "信息获取失败", Toast.LENGTH_SHORT).show();
        }else{
            loadMembers();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
        }
    }

    @Override
    public void start(){
        progressDialog.show();
    }

    @Override
    public void stop(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    @Override
    public void removeItem(int position){

    }

    /**
     * Does nothing until the first showMembers call has created unbindDialog. Both branches check
     * isShowing, so repeated calls are harmless.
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
     * Depends on loadSignInfo having set a non-null signInfo with a userId. The doctor id is the
     * logged-in account's chat username.
     */
    @Override
    public void loadMembers() {
        String doctorId = SysApplication.getInstance().getHxUsername();
        signService.getFamily(signInfo.getUserId(), doctorId);
    }

    /**
     * Fields are updated in a fixed order. signId comes first, so a terminate call issued after
     * this has the current id. The dialog is built next, then the list is replaced and the status
     * is refreshed before the adapter receives signInfo.
     */
    @Override
    public void showMembers(FamilyMemberBean member) {
        signInfo.setSignId(member.getSignId()); //补充签约id

        if(unbindDialog == null){
            // The user name is built into the prompt only when the dialog is first created. Later
            // results do not change the prompt.
            unbindDialog = new ConfirmDialog(this, null, "您确定与" + signInfo.getUserName() + "解除签约?", "确认", "取消");
            unbindDialog.setListener(dialogListener);
        }
        memberInfo =member;
        memberList = memberInfo.getMemberList();
        signInfo.setStatus(member.getSignStatus()); //更新签约状态
        // The adapter gets the list and the sign-up together, so each row can draw from the
        // current status. It is created once and only reloaded after that.
        if (adapter == null) {
            adapter = new FamilySignAdapter(this, listView, this);
            adapter.setData(memberList, signInfo);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(memberList,signInfo);
            adapter.notifyDataSetChanged();
        }
    }

}
