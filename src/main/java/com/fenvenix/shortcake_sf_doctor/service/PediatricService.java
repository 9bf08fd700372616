/*
 * Client for the pediatric endpoints. Each method packs its query into a JSON map, URL-encodes it
 * as a single content form field, builds a GET HttpFormRequest expecting bytes, and sends it
 * through a new HttpSender wrapping the shared HttpHandler. Results come back only through that
 * handler. The integer request type set on the handler just before each send is the only thing
 * that sets some calls apart, and every call overwrites it.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpFormRequest;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpSender;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.ResponseType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 儿科业务处理服务
 */
public class PediatricService {

    private static final String TAG = "HealthyPdmMonitorService";

    private Context context;

    /**
     * Shared by every request; its request type is rewritten on each call, so it only ever holds
     * the value from the latest call.
     */
    private HttpHandler httpHandler;

    public PediatricService(Context context, HttpHandler httpHandler){
        this.context = context;
        this.httpHandler = httpHandler;
    }

    /**
     * 分页获取孩子峰流速历史
     */
    public void loadPefHistory(String patientId,String startDate,String endDate,int pageIndex,int pageSize) {

        // HashMap keeps no key order, so the JSON fields may appear in any order.
        Map<String, Object> params = new HashMap<>();

        params.put("beginTime", startDate);
        params.put("endTime", endDate);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

        String jsonString = gson.toJson(params);

        try {
            // The whole JSON becomes one form value, e.g. {"pageIndex":1} encodes to
            // content=%7B%22pageIndex%22%3A1%7D. If encoding failed, the raw JSON would be sent
            // without the content= prefix.
            jsonString = "content="+ URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpFormRequest request = new HttpFormRequest(ResponseType.BYTES);
        request.setCharset("utf-8");
        request.setParams(jsonString);
        request.setMethod("GET");
        // patientId becomes the last path segment before the .do suffix, inserted as given.
        request.setUrl(ServerUrls.getBaseUrl() + "/sc-web-external/pediatric/pefHistory/"+ patientId +".do");

        // Set before the sender is built so the send uses it; paged history uses type 2, while
        // loadPeakFlow hits the same URL with type 1.
        httpHandler.setRequestType(2);
        HttpSender sender = new HttpSender(httpHandler);
        sender.send(request, "", "", false);
    }

    /**
     * 获取孩子峰流速历史
     */
    public void loadPeakFlow(String patientId,String startDate,String endDate) {

        // Same endpoint as loadPefHistory but without paging fields, so the server receives only
        // the date range.
        Map<String, Object> params = new HashMap<>();

        params.put("beginTime", startDate);
        params.put("endTime", endDate);

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

        String jsonString = gson.toJson(params);
        Log.d(TAG, "峰流速值:" + jsonString);
        try {
            jsonString = "content="+ URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpFormRequest request = new HttpFormRequest(ResponseType.BYTES);
        request.setCharset("utf-8");
        request.setParams(jsonString);
        request.setMethod("GET");
        request.setUrl(ServerUrls.getBaseUrl() + "/sc-web-external/pediatric/pefHistory/"+ patientId +".do");

        httpHandler.setRequestType(1);
        HttpSender sender = new HttpSender(httpHandler);
        sender.send(request, "", "", false);
    }

    /**
     * 获取孩子哮喘控制历史
     */
    public void loadActHistory(String listType,String patientId,String startDate,String endDate,int pageIndex,int pageSize) {

        Map<String, Object> params = new HashMap<>();

        params.put("beginTime", startDate);
        params.put("endTime", endDate);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

        String jsonString = gson.toJson(params);

        try {
            jsonString = "content="+ URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpFormRequest request = new HttpFormRequest(ResponseType.BYTES);
        request.setCharset("utf-8");
        request.setParams(jsonString);
        request.setMethod("GET");
        request.setUrl(ServerUrls.getBaseUrl() + "/sc-web-external/pediatric/actHistory/"+ patientId +".do");

        // A null listType, or any value other than list, falls to type 1, because equals is called
        // on the literal.
        if ("list".equals(listType)){
            httpHandler.setRequestType(2);
        } else {
            httpHandler.setRequestType(1);
        }

        HttpSender sender = new HttpSender(httpHandler);
        sender.send(request, "", "", false);
    }

    /**
     * 获取孩子用药历史
     */
    public void loadMedicineHistory(String patientId,String startDate,String endDate) {

        Map<String, Object> params = new HashMap<>();

        params.put("beginTime", startDate);
        params.put("endTime", endDate);

        // Only the date range is sent here; there are no paging fields.
        String jsonString = new Gson().toJson(params);

        try {
            jsonString = "content="+ URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpFormRequest request = new HttpFormRequest(ResponseType.BYTES);
        request.setCharset("utf-8");
        request.setParams(jsonString);
        request.setMethod("GET");
        request.setUrl(ServerUrls.getBaseUrl() + "/sc-web-external/pediatric/medicineHistory/"+ patientId +".do");

        httpHandler.setRequestType(1);
        HttpSender sender = new HttpSender(httpHandler);
        sender.send(request, "", "", false);
    }

    /**
     * 加载儿科最近一次的记录
     */
    public void loadLatestRecord(String patientId) {

        // No parameters are set: the patient id in the path is the only input, and type 2 is used.
        HttpFormRequest request = new HttpFormRequest(ResponseType.BYTES);
        request.setCharset("utf-8");
        request.setMethod("GET");
        request.setUrl(ServerUrls.getBaseUrl() + "/sc-web-external/pediatric/pediatricLastestRecord/"+ patientId +".do");

        httpHandler.setRequestType(2);
        HttpSender sender = new HttpSender(httpHandler);
        sender.send(request, "", "", false);
    }
}
