// Stand-in for the Umeng update SDK's check listener com.umeng.update.UmengUpdateListener.
// Status: 0 update available, 1 none, 2 not on Wi-Fi, 3 time-out.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
