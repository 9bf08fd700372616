// Stand-in for the Easemob chat SDK 2.x connection listener com.easemob.EMConnectionListener.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
