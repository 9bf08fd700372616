// Stand-in for the Umeng update SDK's dialog listener com.umeng.update.UmengDialogButtonListener.
// Status: 5 update now, 6 ignore this version.
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
