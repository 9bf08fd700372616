/*
 * Builds the personal-center tab. On view creation it sets the title, wires the row click
 * listeners and the logout confirm dialog, creates the user-info service and a logout progress
 * dialog, and registers with EventBus. When the tab becomes visible after its view exists and the
 * chat session is logged in, it asks the service to load user info through a reused callback.
 * refreshUserInfo reads the stored record for the current username and shows the name and a
 * rounded avatar, falling back to a grey placeholder. Avatar bitmaps posted on EventBus replace
 * the photo directly.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.ResultCallback;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.hx.HxSdkHelper;
import com.fenvenix.shortcake_sf_doctor.model.UserInfo;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;
import com.fenvenix.shortcake_sf_doctor.util.AppUtil;
import com.fenvenix.shortcake_sf_doctor.util.BitmapUtils;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * @className: UserFragment
 * @classDescription: 主页-个人中心
 */
public class UserFragment extends Fragment {

    /**
     * 退出对话框
     */
    ConfirmDialog logoutDialog;
    /**
     * Created with the fragment, so it already exists when initViews attaches it to the logout
     * dialog.
     */
    ConfirmDialog.ConfirmDialogListener confirmListener = new LogoutDialogListener(this);

    private UserInfoService accountService;
    private ResultCallback loadCallback;
    CustomProgressDialog progressDialog;

    private String value;
    private View rootView;
    private ImageView photoView;
    private TextView nameView;
    private TextView titleView;
    /**
     * Set in onCreateView and never cleared here; setUserVisibleHint can arrive before any view
     * exists, and this flag keeps loading from running until the views and accountService are
     * ready.
     */
    boolean viewCreated;
    Context context;

    /**
     * 创建视图
     *
     * @param inflater           layoutInflater
     * @param container          所属组件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_user_new, container, false);
        // Kept for ImageDownLoader in refreshUserInfo.
        context = rootView.getContext();
        viewCreated = true;
        // 标题栏
        initTitleBar();
        // 初始化视图
        initViews();
        // 准备退出对话窗
        prepareLogout();
        // Lets onEventMainThread receive BitmapHolder posts. It is unregistered in onDestroy; a view
        // built again for the same fragment keeps the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * 设置视图可见时，重写此方法
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user (default),
     *                        false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint() && viewCreated) {//如果此Fragment可见 且 视图已经创建
            // For a logged-in session, loadUserInfo() requests user info through accountService.
            if (HxSdkHelper.getInstance().isLoggedIn()) {//如果已经登录
                loadUserInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // A new dialog is built each time the view is created; its confirm and cancel go to
        // LogoutDialogListener through confirmListener.
        logoutDialog = new ConfirmDialog(getActivity(), "退出当前账号", "退出后将无法收到消息通知.", "确认", "取消");
        logoutDialog.setListener(confirmListener);

        photoView = (ImageView) rootView.findViewById(R.id.user_photo_Iv);
        nameView = (TextView) rootView.findViewById(R.id.userName_Tv);
        // clickListener is a field initialised at construction, so it is non-null here even though
        // it is declared further down.
        photoView.setOnClickListener(clickListener);
        rootView.findViewById(R.id.personal_data).setOnClickListener(clickListener);
        rootView.findViewById(R.id.user_msg_set).setOnClickListener(clickListener);
        rootView.findViewById(R.id.password_safe).setOnClickListener(clickListener);
        rootView.findViewById(R.id.user_about).setOnClickListener(clickListener);
        rootView.findViewById(R.id.network_protocol).setOnClickListener(clickListener);
        rootView.findViewById(R.id.user_logout_rl).setOnClickListener(clickListener);
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        rootView.findViewById(R.id.common_back).setVisibility(View.INVISIBLE);
        titleView = (TextView) rootView.findViewById(R.id.common_title);
        titleView.setText(R.string.tab_me);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /***********************************
     * 退出账号
     ****************************************/

    /**
     * 准备退出对话窗；仅仅是初始化需要的对象
     */
    public void prepareLogout() {
        // accountService is created here. loadUserInfo() and refreshUserInfo use it, so this must
        // run before them.
        accountService = new UserInfoService(getActivity());
        // Only created and labelled here; it is dismissed and cleared in onDestroy.
        progressDialog = CustomProgressDialog.createDialog(getActivity());
        progressDialog.setMessage("正在退出...");
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Created on first use and reused for every later load.
        if (loadCallback == null) {
            loadCallback = new UserFragmentRefreshListener(this);
        }
        // Relies on accountService from prepareLogout; because callers check viewCreated first,
        // onCreateView has already run it.
        accountService.loadUserInfo(loadCallback, getActivity());
    }

    /**
     * 个人中心事件监听
     */
    private View.OnClickListener clickListener = new UserFragmentClickListener(this);

    /**
     * 刷新用户信息
     */
    final void refreshUserInfo() {
        // A null record leaves the name and photo as they were.
        UserInfo info = accountService.findUserInfo(SysApplication.getInstance().getHxUsername());
        if (info != null) {
            nameView.setText(info.getDoctorName());
            ImageDownLoader downLoader = new ImageDownLoader(context);
            Bitmap bitmap = downLoader.loadBitmap(SysApplication.getInstance().getHxUsername());
            if (bitmap != null) {
                // Both branches round the image with the same 50 dp value converted to pixels, so
                // the downloaded avatar and the placeholder match in shape.
                photoView.setImageBitmap(BitmapUtils.toRoundedBitmap(bitmap, AppUtil.dpToPx(getActivity(), 50.0F)));
            } else {
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.upload_photo_grey);
                photoView.setImageBitmap(BitmapUtils.toRoundedBitmap(bitmap1, AppUtil.dpToPx(getActivity(), 50.0F)));
            }
        }
    }

    /**
     * EventBus calls this on the main thread, so the view can be set directly; a holder without a
     * bitmap is ignored, and the posted bitmap is shown as is, without rounding.
     */
    public void onEventMainThread(CommonModels.BitmapHolder holder) {
        if (holder.getBitmap() != null) {
            photoView.setImageBitmap(holder.getBitmap());
        }
    }
}
