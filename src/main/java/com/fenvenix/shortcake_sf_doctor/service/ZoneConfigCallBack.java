/*
 * Applies the dynamic-domain reply: the body is parsed with Gson and, when resultType is 1 and
 * result is not JSON null, the zone code and two URLs from result.urlList are saved to preferences
 * under AppConstants keys. An HTTP failure only logs the message, and parse or shape errors are
 * printed and swallowed.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.util.PreferenceUtil;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

/**
 * 动态域名结果
 * 
 */
class ZoneConfigCallBack extends RequestCallBack<String> {
	final IndexUMService service;

	ZoneConfigCallBack(IndexUMService service) {
		this.service = service;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.e("IndexService", msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		try {
			JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
			// 返回数据不为Null时
			if (!jsonObject.get("resultType").isJsonNull()) {
				switch (jsonObject.get("resultType").getAsInt()) {
				case 1:// 成功
					if (!jsonObject.get("result").isJsonNull()) {
						JsonObject domain = (JsonObject) jsonObject.get("result");
						String zoneCode = domain.get("zoneCode").getAsString();
						JsonObject jsonObject1 = (JsonObject) domain.get("urlList");
						// The three writes run in order, so a missing urlList entry stops them
						// partway: with no webUrlNew, the zone code and health-education URL are
						// saved but the web URL keeps its old value.
						try {
							// 地区编号
							PreferenceUtil.put(service.context, AppConstants.ZONE_CODE_KEY, zoneCode);
							// 更新健康讲堂地址
							PreferenceUtil.put(service.context, AppConstants.DYNAMIC_URL_HEALTH_EDUCATION_KEY,
									jsonObject1.get("healthEducation").getAsString());
							PreferenceUtil.put(service.context, AppConstants.DYNAMIC_URL_WEB_KEY,
									jsonObject1.get("webUrlNew").getAsString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
