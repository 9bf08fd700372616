// Stand-in for the Easemob chat SDK 2.x voice body com.easemob.chat.VoiceMessageBody.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {

    private final String localUrl;
    private final int length;

    public VoiceMessageBody(File file, int length) {
        this.localUrl = file.getAbsolutePath();
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }
}
