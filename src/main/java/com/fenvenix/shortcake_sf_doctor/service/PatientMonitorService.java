/*
 * Sends the patient-monitoring requests to the sc-web-external endpoints in two ways. The chart
 * and blood-pressure list calls use xUtils HttpUtils with a "content" query parameter and a
 * callback per call. The other calls go through HttpSender and the shared httpHandler, whose
 * request type is set just before each send. The constructor chosen decides httpHandler: the one
 * taking only a context leaves it null, so calls that use httpHandler need one of the other two
 * constructors.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvenix.shortcake_sf_doctor.ResultCallback;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientContract;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientDetailCallback;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpFormRequest;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpSender;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.ResponseType;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import org.apache.commons.httpclient.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 患者监测数据服务：最新监测数据、七天血糖/血压、血压记录、随访与健康管理方案。
 * Requests made through the HttpHandler report under the request types the handlers switch on:
 * 1 latest readings / upload, 2 paediatric record, 3 follow-up list.
 */
public class PatientMonitorService {

    Context context;

    /**
     * A single handler with a single request type, which each send overwrites before the request
     * goes out.
     */
    private HttpHandler httpHandler;

    public PatientMonitorService(Context context) {
        this.context = context;
    }

    public PatientMonitorService(Context context, HttpHandler httpHandler) {
        this.context = context;
        this.httpHandler = httpHandler;
    }

    public PatientMonitorService(Context context, PatientContract.PatientListView listView) {
        this.context = context;
        // Builds a HealthManageListHandler around this service, so the handler can use this
        // service's context.
        this.httpHandler = new HealthManageListHandler(this, listView);
    }

    /**
     * 近七天血糖（图表）
     */
    public void loadDiabetesListView(String tag, String patientId, PatientDetailCallback callback) {
        // lastSevenDays(null) sends only the date range, without a monitorType.
        new HttpUtils(AppConstants.TIMEOUT_MS).send(HttpRequest.HttpMethod.GET,
                ServerUrls.getBaseUrl() + "/sc-web-external/datacollect/gluSevenDay/" + patientId + ".do",
                lastSevenDays(null), new GluSevenDayCallback(this, callback));
    }

    /**
     * 近七天血压（图表）
     */
    public void loadHyperListView(String tag, String patientId, PatientDetailCallback callback) {
        // The same endpoint as fetchHyperList, with monitorType "1" and the range fixed to the
        // last seven days.
        new HttpUtils(AppConstants.TIMEOUT_MS).send(HttpRequest.HttpMethod.GET,
                ServerUrls.getBaseUrl() + "/sc-web-external/datacollect/hypertensionList/" + patientId + ".do",
                lastSevenDays("1"), new HypertensionRecordCallback(this, callback));
    }

    /**
     * 最新血糖血压监测数据及医生团队
     */
    public void fetchLatestHealthData(String patientId) {
        // No parameters, reported as type 1.
        send("GET", "/sc-web-external/datacollect/latest/" + patientId + ".do", null, 1);
    }

    /**
     * 儿科最近一次的PEF、ACT及诊断
     */
    public void fetchPediatricLatestRecord(String patientId) {
        // No parameters, reported as type 2.
        send("GET", "/sc-web-external/pediatric/pediatricLastestRecord/" + patientId + ".do", null, 2);
    }

    /**
     * 血压记录（日期区间）
     */
    public void fetchHyperList(String startDate, String endDate, String patientId, ResultCallback callback) {
        // 1血压
        new HttpUtils(AppConstants.TIMEOUT_MS).send(HttpRequest.HttpMethod.GET,
                ServerUrls.getBaseUrl() + "/sc-web-external/datacollect/hypertensionList/" + patientId + ".do",
                content(startDate, endDate, "1"), new StringResultCallback(this, callback));
    }

    /**
     * 随访记录（日期区间）
     */
    public void queryFollowupList(String patientId, String tag, String beginTime, String endTime) {
        // The times are passed on as given, with no format check.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        send("GET", "/sc-web-external/followup/list/" + patientId + ".do", params, 3);
    }

    /**
     * 健康管理方案（分页）
     */
    public void loadHealthManageList(String userId, int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The ints become JSON numbers, for example {"pageIndex":1,"pageSize":20}.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Also reported as type 1, the same type as the latest readings.
        send("GET", "/sc-web-external/healthManage/list/" + userId + ".do", params, 1);
    }

    /**
     * 上传血糖自我监测数据
     */
    public void uploadDiabetesMonitor(String content) {
        HttpFormRequest request = new HttpFormRequest(ResponseType.BYTES);
        request.setCharset("utf-8");
        request.setMethod("POST");
        // The caller's content is sent unchanged, so it must already be the JSON the server
        // expects.
        request.setParams(new NameValuePair[] { new NameValuePair("content", content) });
        request.setUrl(ServerUrls.getBaseUrl() + "/sc-web-external/datacollect/uploadDiabetesMonitor.do");
        // The type is set before sending, so the handler knows this answer is an upload.
        httpHandler.setRequestType(1);
        new HttpSender(httpHandler).send(request, "", "", false);
    }

    private void send(String method, String path, Map<String, Object> params, int requestType) {
        HttpFormRequest request = new HttpFormRequest(ResponseType.BYTES);
        request.setCharset("utf-8");
        if (params != null) {
            try {
                // The params become one encoded string. For example, {"pageIndex":1} becomes
                // content=%7B%22pageIndex%22%3A1%7D.
                request.setParams("content=" + URLEncoder.encode(new Gson().toJson(params), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        request.setMethod(method);
        request.setUrl(ServerUrls.getBaseUrl() + path);
        httpHandler.setRequestType(requestType);
        new HttpSender(httpHandler).send(request, "", "", false);
    }

    /**
     * content参数：今天及之前六天
     */
    private RequestParams lastSevenDays(String monitorType) {
        // A new formatter per call, using the device's default time zone for today's date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String endTime = dateFormat.format(calendar.getTime());
        // Going back 6 days gives a 7-day inclusive range, for example day 10 back to day 4.
        calendar.add(Calendar.DATE, -6);
        return content(dateFormat.format(calendar.getTime()), endTime, monitorType);
    }

    /**
     * content参数：日期区间；monitorType为空时不传
     */
    private RequestParams content(String beginTime, String endTime, String monitorType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        // When monitorType is null the key is left out entirely, not sent as null.
        if (monitorType != null) {
            params.put("monitorType", monitorType);
        }
        RequestParams requestParams = new RequestParams();
        // The JSON travels as a query-string parameter named content, and HttpUtils encodes it
        // into the URL.
        requestParams.addQueryStringParameter("content", new Gson().toJson(params));
        return requestParams;
    }
}
