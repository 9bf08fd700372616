/*
 * Turns the fragment's dateList and pefByDate into three JavaScript array literals: day labels,
 * morning values and evening values. It passes them to the page's refreshView function in the
 * fragment's webView. Entries follow dateList order, one per day, each looked up by its yyyy-MM-dd
 * string, and jsString quotes each one. Both fields must be non-null when run executes.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

class PeakFlowChartRefresher implements Runnable {

	final HealthyPeakFlowValuesHistoryFragment fragment;

	PeakFlowChartRefresher(HealthyPeakFlowValuesHistoryFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		StringBuffer dateSb = new StringBuffer();
		// morning
		StringBuffer amSb = new StringBuffer();
		// evening
		StringBuffer pmSb = new StringBuffer();
		for (int i = 0; i < fragment.dateList.size(); i++) {
			String date = fragment.dateList.get(i).toString();
			// Only the first entry goes without a leading comma, so each array reads like [a,b,c].
			if (i == 0) {
				// The label comes from characters 8–9 of the record's monitorTime, or from index 8
				// of the date when there is no record; for yyyy-MM-dd both give the two-digit day.
				dateSb.append(jsString(fragment.pefByDate.get(date) == null ? date.substring(8) : fragment.pefByDate.get(date)
								.getMonitorTime().substring(8, 10)));
				// Days without a record, and values held as the text "null", become "-" in both
				// value arrays.
				amSb.append(jsString(fragment.pefByDate.get(date) == null || "null".equals(fragment.pefByDate.get(date).getPefMorning()) ? "-"
								: fragment.pefByDate.get(date).getPefMorning()));
				pmSb.append(jsString(fragment.pefByDate.get(date) == null || "null".equals(fragment.pefByDate.get(date).getPefNight()) ? "-"
								: fragment.pefByDate.get(date).getPefNight()));
			} else {
				dateSb.append(","
						+ jsString(fragment.pefByDate.get(date) == null ? date.substring(8) : fragment.pefByDate.get(date)
								.getMonitorTime().substring(8, 10)));
				amSb.append(","
						+ jsString(fragment.pefByDate.get(date) == null || "null".equals(fragment.pefByDate.get(date).getPefMorning()) ? "-"
								: fragment.pefByDate.get(date).getPefMorning()));
				pmSb.append(","
						+ jsString(fragment.pefByDate.get(date) == null || "null".equals(fragment.pefByDate.get(date).getPefNight()) ? "-"
								: fragment.pefByDate.get(date).getPefNight()));
			}

		}
		String date = "[" + dateSb.toString() + "]";
		String am = "[" + amSb.toString() + "]";
		String pm = "[" + pmSb.toString() + "]";

		fragment.webView.scrollTo(fragment.webView.getScrollX(), fragment.webView.getScrollY() + 1);
		fragment.webView.loadUrl("javascript:refreshView(" + date + "," + am + "," + pm + ");");
	}

	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.append("'").toString();
	}

}
