/*
 * Shows the signed-in doctor's profile and lets them replace the avatar. Each resume reloads the
 * stored record and the saved avatar into the views and builds a new upload handler. A new photo
 * goes from album or camera to the system crop (a 150×150 square, returned inline as data), then
 * to upload as Base64 when the network is available. saveCroppedPhoto stores the cropped bitmap
 * locally, shows it and posts it on EventBus so other screens can update. The password dialog
 * checks the typed text against the stored chat password before opening the phone screen.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.model.UserInfo;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;
import com.fenvenix.shortcake_sf_doctor.util.AppUtil;
import com.fenvenix.shortcake_sf_doctor.util.BitmapUtils;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.NetworkUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 个人信息界面
 */
public class UserInfoActivity extends BaseActivity implements
        View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

    private ImageView photoView;
    private TextView nameView;
    private TextView cardNoView;
    private TextView idView;
    private TextView orgNameView;
    private TextView doctorCardNoView;
    private TextView doctorTitleView;
    /**
     * Holds the crop result between onActivityResult and the upload and save steps; null until a
     * crop returns data.
     */
    private Intent resultIntent = null;
    /**
     * Empty until a camera capture is named; the camera result is ignored while it is blank.
     */
    String photoFileName = "";
    /**
     * Built once when the class loads, from the external storage root.
     */
    static final String photoDir = Environment.getExternalStorageDirectory() + "/shortcake/userphoto";
    /**
     * Replaced on every loadUserInfo, that is on every resume, so uploads use the handler from the
     * latest resume.
     */
    private HttpHandler uploadHandler;
    /**
     * Must be created before onConfirm or onCancel run, since both use it without a null check.
     */
    ConfirmDialog passwordDialog;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initTitle();
        initViews();
        // Registered here and removed in onDestroy.
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes values changed while another screen was on top show on
        // return.
        loadUserInfo();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        findViewById(R.id.common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_title)).setText("个人信息");
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // clickListener is a field initialised at construction, so it is already set when these
        // rows are wired.
        findViewById(R.id.user_info_photo_rl).setOnClickListener(clickListener);
        findViewById(R.id.user_info_name).setOnClickListener(clickListener);
        findViewById(R.id.user_info_cardno).setOnClickListener(clickListener);
        findViewById(R.id.user_info_birthday).setOnClickListener(clickListener);
        findViewById(R.id.rl_user_info_id).setOnClickListener(clickListener);
        findViewById(R.id.user_info_address).setOnClickListener(clickListener);
        findViewById(R.id.user_info_community).setOnClickListener(clickListener);

        photoView = (ImageView) findViewById(R.id.user_info_photo);
        nameView = (TextView) findViewById(R.id.user_info_name_tv);
        cardNoView = (TextView) findViewById(R.id.user_info_cardno_tv);
        orgNameView = (TextView) findViewById(R.id.user_info_orgName);
        idView = (TextView) findViewById(R.id.user_info_id);
        doctorTitleView = (TextView) findViewById(R.id.user_info_doctorTitle);
        doctorCardNoView = (TextView) findViewById(R.id.user_info_doctorCardno);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }

    /*** Event start ***********************************/

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        UserInfoService dbService = new UserInfoService(this);
        UserInfo info = dbService.findUserInfo(SysApplication.getInstance().getHxUsername());
        ImageDownLoader downLoader = new ImageDownLoader(this);
        Bitmap bitmap = downLoader.loadBitmap(SysApplication.getInstance().getHxUsername());
        // No saved avatar shows the upload placeholder.
        if (bitmap == null) {
            photoView.setImageResource(R.drawable.upload_photo);
        } else {
            photoView.setImageBitmap(bitmap);
        }
        // Without a stored record the text views keep their previous contents.
        if (info != null) {
            nameView.setText(info.getDoctorName());
            // The id row shows the chat nickname, or an empty string when there is none.
            idView.setText(StringUtil.toStringOrEmpty(SysApplication.getInstance().getHxNickname()));
            cardNoView.setText(info.getDoctorType());
            orgNameView.setText(info.getOrgName());
            doctorTitleView.setText(info.getDoctorTitle());
            doctorCardNoView.setText(info.getCardNo());
        }
        // 创建httpHandler
        uploadHandler = new UserInfoHttpHandler(this, this);
    }

    /**
     * 事件监听
     */
    private View.OnClickListener clickListener = new UserInfoClickListener(this);

    /**
     * 选择头像：相册与相机
     */
    final void showPhotoChooser() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("设置头像...");
        // The negative button opens the album and the positive button opens the camera.
        b.setNegativeButton("相册", new AlbumChoiceListener(this));
        b.setPositiveButton("拍照", new CameraPickListener(this));
        b.show();
    }

    /**
     * 选择头像/拍照完毕后回调
     *
     * @param requestCode 请求码
     * @param resultCode  resultCode
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case skips work when the data is null or the file is missing.
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_ALBUM:
                if (data != null) {
                    // An album pick delivers the image as a URI inside the result intent.
                    Uri uri = data.getData();//选中得到的URI
                    cropPhoto(uri);//裁剪图片
                }
                break;
            case AppConstants.REQUEST_CODE_CAMERA:
                // The camera path reads the file written to photoDir/photoFileName, not the
                // returned intent.
                if (!"".equals(photoFileName.trim())) {
                    if (AppUtil.ensureDir(photoDir)) {//如果文件夹存在或创建成功
                        File file = new File(photoDir + File.separator + photoFileName);//用于得到文件
                        if (file.exists()) {
                            cropPhoto(Uri.fromFile(file));
                        }
                    }
                }
                break;
            case AppConstants.REQUEST_CODE_CROP:     //裁剪完成后返回
                if (data != null) {
                    resultIntent = data;
                    // Stored before uploading because uploadPhoto and saveCroppedPhoto both read
                    // the bitmap from this intent.
                    uploadIfOnline(data);
                }
                break;
        }
        // The base class still receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     *
     * @param uri 图片所在路径
     */
    public void cropPhoto(Uri uri) {
        if (uri == null) {
            // A null URI only logs and starts no crop.
            Log.i("tag", "The uri is not exist.");
        } else if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP"); // 系统剪切图片工具Action

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true"); // 开启裁剪
            intent.putExtra("aspectX", 1); // aspectX,aspectY是宽高的比例
            intent.putExtra("aspectY", 1);
            // 150×150 keeps the bitmap small enough to come back inside the intent.
            intent.putExtra("outputX", 150); // outputX,outputY是剪切图片的宽高
            intent.putExtra("outputY", 150);
            // Asks the crop tool to put the bitmap in the extras under "data", which uploadPhoto
            // and saveCroppedPhoto read.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, AppConstants.REQUEST_CODE_CROP);
        }
    }

    /**
     * 网络可用时上传头像
     */
    private void uploadIfOnline(Intent intent) {
        // Without extras there is no bitmap, so nothing happens.
        if (intent.getExtras() != null) {
            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                // When offline, only a toast is shown; resultIntent stays set.
                Toast.makeText(this, "操作失败，请检查网络连接", Toast.LENGTH_LONG).show();
            } else {
                uploadPhoto();
            }
        }
    }

    /**
     * 保存至本地并更新头像
     */
    final void saveCroppedPhoto() {
        if (resultIntent != null) {
            Bundle bundle = resultIntent.getExtras();
            if (bundle != null) {
                Bitmap photo = bundle.getParcelable("data");
                // 保存到本地
                ImageDownLoader downLoader = new ImageDownLoader(this);
                // Saved under the chat username, the same key loadUserInfo and UserFragment use to
                // read the avatar back.
                downLoader.saveBitmap(photo, SysApplication.getInstance().getHxUsername());
                photoView.setImageBitmap(photo);
                // A UserFragment registered on EventBus receives this in onEventMainThread and
                // swaps its photo.
                EventBus.getDefault().post(new CommonModels.BitmapHolder(photo));

                // Closes the upload dialog opened in uploadPhoto.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } else {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传照片
     */
    private void uploadPhoto() {
        if (resultIntent != null) {
            Bundle extras = resultIntent.getExtras();
            if (extras != null) {
                // The dialog cannot be cancelled, so it stays up until code dismisses it, as
                // saveCroppedPhoto does.
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage("上传中...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                UserInfoService service = new UserInfoService(this);
                Bitmap photo = extras.getParcelable("data");

                Map<String, String> userPhoto = new HashMap<>();
                // A missing bitmap is sent as an empty string.
                userPhoto.put("userPhoto", photo != null ? BitmapUtils.bitmapToBase64(photo) : "");
                // Tags the request as type 1, then hands the same handler to the service call.
                uploadHandler.setType(1); //上传头像
                service.updateUserInfo(userPhoto, uploadHandler);
            }
        } else {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /*** Event ENode ***********************************/

    /*****
     * 进行页面跳转操作
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 输入密码对话框确认回调
     */
    @Override
    public void onConfirm() {
        // Empty input only shows a toast and keeps the dialog open.
        if (StringUtil.isEmpty(passwordDialog.getInputView().getText().toString())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        } else {
            String oldPassword = SysApplication.getInstance().getHxPassword();
            // A wrong password shows a toast and leaves the dialog open with the typed text.
            if (!oldPassword.equals(passwordDialog.getInputView().getText().toString())) {
                Toast.makeText(this, "密码错误！", Toast.LENGTH_LONG).show();
            } else {
                // The input is cleared before closing so the password does not reappear next time.
                passwordDialog.setInputText("");
                passwordDialog.dismiss();
                Intent intent = new Intent(this, UserInfoTelActivity.class);
                // Passes the text shown in the id row, which is the chat nickname, as the "tel"
                // extra.
                intent.putExtra("tel", idView.getText().toString());
                startActivity(intent);
            }
        }
    }

    /**
     * 输入密码对话框取消回调
     */
    @Override
    public void onCancel() {
        // Clears the typed text so it is gone when the dialog reopens.
        passwordDialog.setInputText("");
        passwordDialog.dismiss();
    }

}
