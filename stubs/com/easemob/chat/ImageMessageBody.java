// Stand-in for the Easemob chat SDK 2.x image body com.easemob.chat.ImageMessageBody. There is no file
// server in the in-JVM exchange, so the remote and thumbnail URLs point at the local file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

    private final String localUrl;

    public ImageMessageBody(File file) {
        this.localUrl = file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return new File(localUrl).toURI().toString();
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }
}
