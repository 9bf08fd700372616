// Stand-in for xUtils 2.x com.lidroid.xutils.http.RequestParams: query-string and form-body pairs (UTF-8).
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /**
     * Holds plain string pairs only, whereas the xUtils RequestParams can also take headers, files
     * or a whole body entity.
     */
    final List<String[]> queryParams = new ArrayList<String[]>();
    final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[] {name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] {name, value});
    }
}
