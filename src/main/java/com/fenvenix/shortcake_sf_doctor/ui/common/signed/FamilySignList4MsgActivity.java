/*
 * Shows sign-up reminder messages in a swipeable list. Every onResume reads the messages from
 * SignFamilyManager and passes them to showMessages. showMessages builds the adapter and swipe
 * listener on the first call and only swaps the data after that. MsgSignSwipeListener reads
 * listView, messages, context and selectedPosition straight from this activity, so those fields
 * stay package-visible. A tap on a row's front view opens the member list for that sign-up. start
 * and stop show and hide one shared progress dialog.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.service.SignFamilyManager;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter.MsgSignFamilyAdapter;
import com.fenvenix.shortcake_sf_doctor.viewbean.MsgSignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;
import com.fenvenix.shortcake_sf_doctor.widget.SwipeListListener;
import com.fenvenix.shortcake_sf_doctor.widget.SwipeListView;

import java.util.List;

/**
 * 签约家庭消息页面
 */
public class FamilySignList4MsgActivity extends BaseActivity implements
    View.OnClickListener,SignFamilyContract.MsgSignListView {

    protected static String logTag;

    SwipeListView listView;
    List<MsgSignFamilyBean> messages;
    private MsgSignFamilyAdapter adapter;
    private CustomProgressDialog progressDialog;
    private SignFamilyManager signService;
    /**
     * Index of the row whose back view is swiped open, or -1 when none is open.
     * MsgSignSwipeListener keeps it current so that only one row stays open at a time.
     */
    int selectedPosition = -1;

    Context context;
    /*列表滑动回调*/
    private SwipeListListener swipeListener = new MsgSignSwipeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_sign_archive);
        logTag = getClass().toString();
        context = this;
        // The activity is passed twice, as context and as the view whose callbacks the manager
        // drives.
        signService = new SignFamilyManager(this, this);
        initViews();
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        // The messages are reloaded on every resume, so read state and removals made on other
        // screens show up here.
        loadMessages();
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
        title.setText("签约提醒");

        listView = (SwipeListView)findViewById(R.id.id_swipelistview);

        findViewById(R.id.common_back).setOnClickListener(this);
    }

    /*加载签约推送消息*/
    private void loadMessages(){
        // loadSignFamilyMessages returns the list directly, so the list fills without waiting for
        // a network callback.
        showMessages(signService.loadSignFamilyMessages());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * The messages field always holds the list the adapter shows, because the swipe listener and
     * removeItem index into it by row position.
     */
    @Override
    public void showMessages(List<MsgSignFamilyBean> messages) {
        this.messages = messages;
        // The swipe listener is attached only once, together with the adapter, so later reloads do
        // not register it again.
        if(adapter == null){
            adapter = new MsgSignFamilyAdapter(this, listView, signService);
            adapter.setMsgs(messages);
            listView.setAdapter(adapter);
            listView.setSwipeListViewListener(swipeListener);
        }else{
            adapter.setMsgs(messages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The row is removed from the shared list the adapter was given, then the adapter is told to
     * redraw. Any swiped-open row is closed so that no back view stays open on a row whose data
     * has shifted.
     */
    @Override
    public void removeItem(int position) {
        messages.remove(position);
        adapter.notifyDataSetChanged();
        listView.closeOpenedItems();
    }
}
