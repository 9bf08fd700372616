/*
 * Fetches one health archive by id with an xUtils GET request. The reply is handed to
 * SignedArchiveCallback, which gets this loader and the ArchiveView that should show the archive.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import android.app.Activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 加载健康档案
 */
public class HealthArchiveLoader {

    String className = getClass().getSimpleName();
    Activity activity;
    private HttpUtils httpUtils;

    public HealthArchiveLoader(Activity activity) {
        this.activity = activity;
        // AppConstants.TIMEOUT_MS is the timeout given to the HttpUtils instance, so every request
        // from this loader shares it.
        httpUtils = new HttpUtils(AppConstants.TIMEOUT_MS);
    }



    public void loadArchive(String arId, SignFamilyContract.ArchiveView view) {
        // The archive id is placed in the path as is, with no encoding. For example, id 42 gives
        // base + "/app-web-external/signFamily/getHealthArchive/42.do".
        String url = ServerUrls.getBaseUrl() + "/app-web-external/signFamily/getHealthArchive/"+arId+".do";
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                url,
                null,
                new SignedArchiveCallback(this, view));
    }
}
