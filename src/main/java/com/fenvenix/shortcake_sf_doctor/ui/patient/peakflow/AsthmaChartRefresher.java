/*
 * Builds the asthma chart data from the fragment's dateList and pefMap and passes it to the page's
 * refreshView function in reportWebView. run walks dateList in order and looks up each yyyy-MM-dd
 * entry in pefMap. For each entry it appends one quoted day label and one morning value, and
 * jsString does the quoting. Both fields must be non-null by the time this runnable executes.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

class AsthmaChartRefresher implements Runnable {
    final HealthyAsthmaControlHistoryFragment fragment;
    AsthmaChartRefresher(HealthyAsthmaControlHistoryFragment fragment){
        this.fragment = fragment;
    }
    
    public void run() {
        StringBuffer dateSb = new StringBuffer();
        StringBuffer amSb = new StringBuffer();
        for (int i = 0; i < fragment.dateList.size(); i++) {
            String date = fragment.dateList.get(i).toString();
            if (i == 0) {
                // The label is the two-digit day. It comes from characters 8–9 of the record's
                // monitorTime, or from index 8 of the date itself when there is no record; for a
                // yyyy-MM-dd entry these give the same digits.
                dateSb.append(jsString(fragment.pefMap.get(date) == null ? date
                                .substring(8) : fragment.pefMap.get(date).getMonitorTime()
                                .substring(8, 10)));
                // A missing record and a value held as the text "null" both become "-", so the
                // chart gets a placeholder instead of a number.
                amSb.append(jsString(fragment.pefMap.get(date) == null || "null".equals(fragment.pefMap.get(date).getPefMorning())? "-"
                                : fragment.pefMap.get(date).getPefMorning()));
            } else {
                dateSb.append(","
                        + jsString(fragment.pefMap.get(date) == null ? date
                                .substring(8) : fragment.pefMap.get(date).getMonitorTime()
                                .substring(8, 10)));
                amSb.append(","
                        + jsString(fragment.pefMap.get(date) == null || "null".equals(fragment.pefMap.get(date).getPefMorning())? "-"
                                : fragment.pefMap.get(date).getPefMorning()));
            }

        }
        // The brackets turn each list into a JavaScript array literal, which is [] when dateList
        // is empty.
        String date = "[" + dateSb.toString() + "]";
        String am = "[" + amSb.toString() + "]";

        fragment.reportWebView.scrollTo(fragment.reportWebView.getScrollX(),
                fragment.reportWebView.getScrollY() + 1);
        fragment.reportWebView.loadUrl("javascript:refreshView(" + date + "," + am + ");");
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
