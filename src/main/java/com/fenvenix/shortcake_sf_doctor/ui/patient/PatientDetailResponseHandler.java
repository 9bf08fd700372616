/*
 * Turns server replies for the patient detail screen into updates on PatienDetailActivity,
 * choosing the branch by requestType. Every branch writes straight into the activity's
 * package-private views or calls its methods, so the activity must have bound those views first.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.viewbean.HealthyManagerBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.MyDoctorTeamVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  处理患者详情页面的服务端响应，使用请求类型requestType进行区分。<br>
 *  1）血糖血压监测数据<br>
 *  2）PEF、ACT及诊断信息<br>
 *  3）血糖记录列表<br>
 *
 */
class PatientDetailResponseHandler extends HttpHandler {

	final PatienDetailActivity activity;

	PatientDetailResponseHandler(PatienDetailActivity activity, Context c) {
		super(c);
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSuccess(String response, int requestType) {
		switch (requestType) {
		/**血糖血压监测数据**/
		case 1:
			// Gson maps the whole reply onto HealthyManagerBean; the doctor list it carries goes
			// to bindDoctorTeam after the readings are shown.
			Gson gson = new Gson();
			HealthyManagerBean healthyManagerBean = gson.fromJson(response, HealthyManagerBean.class);
			List<MyDoctorTeamVo> myDoctorTeamVos = healthyManagerBean.getDoctorList();
			//糖尿病血糖显示值
			activity.bloodText.setText(healthyManagerBean.getGluData());
			activity.bloodText.setTextColor(healthyManagerBean.getGluIndicatorColor());
			//血压收缩压
			activity.bpuText.setText(healthyManagerBean.getBpU());
			activity.bpuText.setTextColor(healthyManagerBean.getBpuIndicatorColor());
			//自监测时间
			activity.recordText.setText(StringUtil.isEmpty(healthyManagerBean.getLatestMonitorTime())?"":"("+healthyManagerBean.getLatestMonitorTime()+")");
			//血压斜线显示
			if("".equals(healthyManagerBean.getBpU()))
			{
				// The slash between systolic and diastolic is hidden only when the systolic text
				// is exactly empty.
				activity.slashLine.setVisibility(View.INVISIBLE);
			}
			else
			{
				activity.slashLine.setVisibility(View.VISIBLE);
			}
			//血压舒张压
			activity.bpdText.setText(healthyManagerBean.getBpD());
			activity.bpdText.setTextColor(healthyManagerBean.getBpdIndicatorColor());
			activity.bindDoctorTeam(myDoctorTeamVos);

			break;
		/**Pef和Act信息**/
		case 2:
			JSONObject jo = null;
			try {
				// optString returns an explicit JSON null as the text null, so each field is
				// compared against that text and shown blank; a missing key already gives an empty
				// string.
				jo = new JSONObject(response);
				activity.pefText.setText(jo.optString("pefData").equals("null")?"":jo.optString("pefData"));
				// Only the code ACT_0000 counts as controlled; any other code, or none, shows the
				// not-controlled label in both ACT fields.
				activity.actText.setText(jo.optString("actIndicator").equals("ACT_0000")?"受控":"没有受控");
				activity.testEvaluationText.setText(jo.optString("actIndicator").equals("ACT_0000")?"受控":"没有受控");
				activity.newDiagnosticText.setText(jo.optString("diagnoseName").equals("null")?"":jo.optString("diagnoseName"));
				activity.diagnosticianText.setText(jo.optString("doctorName").equals("null")?"":jo.optString("doctorName"));
				// The diagnostician name becomes clickable only when doctorId is present and not
				// null and the doctor name differs from getHxAvatar; the id is kept in the view's
				// tag for the activity's click handler.
				if(!jo.isNull("doctorId")&&!SysApplication.getInstance().getHxAvatar().equals(jo.optString("doctorName"))
						){
					activity.diagnosticianText.setTag(jo.optString("doctorId"));
					activity.diagnosticianText.setOnClickListener(activity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		/**血糖记录**/
		case 3:
			List<?> glucoseRecordList = new ArrayList<Object>();
			// An empty reply or the literal text null is skipped, and the chart stays as it was.
			if(!StringUtil.isEmpty(response)&&!"null".equals(response)){
				gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(response).getAsJsonObject();
				// The gluList array is read into a list only to check that it has records; the
				// chart receives the same array serialized back into a JSON string.
				glucoseRecordList = gson.fromJson(obj.get("gluList").getAsJsonArray(), new GluSevenDayTypeToken(this)
					.getType());
				if(glucoseRecordList!=null&&glucoseRecordList.size()>0){
					activity.refreshGlucoseChartAfterDelay(obj.get("gluList").getAsJsonArray().toString());
				}
			}
			break;
		default:
			break;
		}

	}

}
