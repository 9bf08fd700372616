/*
 * Handles the user-info reply. On resultType 1 it merges the returned user object and its nested
 * doctorInfoVo into one UserInfo, stores any base64 photo as an image under the user id, and saves
 * or updates the UserInfo row before notifying the ResultCallback. Failures are shown as short
 * toasts, and the ResultCallback is called only on that success path. The service supplies the
 * Activity for the image store and the database, and the userId that names the saved photo.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.ResultCallback;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.model.UserInfo;
import com.fenvenix.shortcake_sf_doctor.util.ActionResult;
import com.fenvenix.shortcake_sf_doctor.util.Base64Util;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

class UserInfoCallBack extends RequestCallBack<String> {

    final UserInfoService service;
    private final Context context;
    private final ResultCallback callback;

    UserInfoCallBack(UserInfoService service, Context context, ResultCallback callback) {
        this.service = service;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(context, "获取用户信息失败, 请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ActionResult actionResult;
        try {
            // A JSONException while parsing shows a failure toast and returns before the switch.
            actionResult = JsonUtil.fromJson(responseInfo.result, ActionResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (actionResult.getResultType()) {
            case 0:
                Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                break;
            case 1: {
                Map<String, String> itemMap = new HashMap<>();
                Map<String, String> doctorMap = new HashMap<>();
                UserInfo userInfo = new UserInfo();
                Gson gson = new Gson();


                JsonParser parser = new JsonParser();
                // The result string must parse to a JSON object, since the cast fails for an array
                // or a primitive.
                JsonObject userJsonObject = (JsonObject) parser.parse(actionResult.getResult());
                JsonElement doctorInfoJsonElement = userJsonObject.get("doctorInfoVo");
                // Doctor fields are copied only when doctorInfoVo is an object, so a JSON null
                // there is skipped.
                if (doctorInfoJsonElement.isJsonObject()) {
                    doctorMap = gson.<Map<String, String>>fromJson(
                            doctorInfoJsonElement.getAsJsonObject(), new DoctorInfoMapType(this).getType());
                    JsonUtil.populateFromMap(userInfo, doctorMap);
                }
                // The nested object has to be removed first because Gson cannot read an object
                // value into a Map<String, String> entry. Without the removal, the conversion
                // below would throw.
                userJsonObject.remove("doctorInfoVo");


                // The user-level values are applied after the doctor values, on the same UserInfo.
                itemMap = gson.fromJson(userJsonObject, new UserInfoMapType(this).getType());
                JsonUtil.populateFromMap(userInfo, itemMap);

                // userPhoto is read from the user-level map only. A non-empty value is
                // base64-decoded into a Bitmap and saved under the service's userId.
                String headStr = itemMap.get("userPhoto");
                if (headStr != null && !"".equals(headStr)) {
                    byte[] bitmapArray;
                    bitmapArray = Base64Util.decode(headStr);
                    Bitmap pic = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    ImageDownLoader imageDownLoader = new ImageDownLoader(service.activity);
                    imageDownLoader.save(pic, service.userId);
                }
                // saveOrUpdate keeps one cached row per UserInfo id. A DbException is only
                // printed, and the callback below still runs.
                DbUtils db = DbHelper.createDb(this.service.getActivity());
                try {
                    db.saveOrUpdate(userInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // The callback receives an empty string; the loaded data is available only through
                // the saved row.
                if (callback != null) callback.onResult("");

            }
            break;
            case 2:
                // resultType 2 shows the server message only when it is non-empty.
                if (!StringUtil.isEmpty(actionResult.getMessage()))
                    Toast.makeText(context, actionResult.getMessage(),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
