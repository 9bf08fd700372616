// Stand-in for the Easemob chat SDK 2.x image body com.easemob.chat.ImageMessageBody (the picture's
// local file; the in-JVM exchange has no file server).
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
}
