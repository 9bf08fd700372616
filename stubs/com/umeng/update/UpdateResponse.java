// Stand-in for the Umeng update SDK's check result com.umeng.update.UpdateResponse.
package com.umeng.update;

public class UpdateResponse {

    /**
     * Keeps the log only, whereas the SDK's response also has the version and the download path.
     */
    public String updateLog;
}
