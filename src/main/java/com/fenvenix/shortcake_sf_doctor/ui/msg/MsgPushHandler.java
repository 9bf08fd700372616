/*
 * Turns a pushed message list from an HTTP response into locally stored chat messages. For request
 * code 1, the body's msgList array is parsed into MessageRecord objects. Each record that has a
 * type and an id, and whose id is not already stored, becomes a received text message added to the
 * conversation named after its message type. Other request codes are ignored, and failures are
 * handled by the base handler.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvenix.shortcake_sf_doctor.model.MessageRecord;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MsgPushHandler extends HttpHandler {
    final ChatAllHistoryFragment conversationFragment;

    MsgPushHandler(ChatAllHistoryFragment chatAllHistoryFragment, Context context) {
        super(context);
        this.conversationFragment = chatAllHistoryFragment;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSuccess(String res, int codeNum) {
        MessageRecord[] models;
        // Only request code 1 is handled; any other code falls through and nothing is stored.
        switch (codeNum) {
            case 1:
                /** 极光推送接收消息*/
                JSONObject result = null;
                JSONArray array = null;
                // A body that is not JSON, or one without msgList, throws JSONException; models is
                // then null and the loop below is skipped.
                try {
                    result = new JSONObject(res);
                    array = (JSONArray) result.get("msgList");
                    models = JsonUtil.parseArray(array, MessageRecord.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    models = null;
                }
                if (models != null) {
                    for (MessageRecord record : models) {
                        // Records of type warningCode are skipped before any validation.
                        if ("warningCode".equals(record.getMessageType()))//过滤到警告信息
                            continue;

                        String conversationName = record.getMessageType();
                        String messageId = record.getMessageId();

                        // Records without a type or an id are logged with the full response and
                        // skipped. The type names the conversation, and the id is needed for the
                        // duplicate check.
                        if (conversationName == null || conversationName.isEmpty()
                                || messageId == null || messageId.isEmpty()) {
                            Log.e(conversationFragment.logTag, "极光推送消息接收：缺少消息ID或者消息类型 " + res);
                            continue;
                        }


                        // Duplicates are detected only when the conversation already exists: a
                        // message whose id is already stored is skipped, so a repeated push does
                        // not add it twice.
                        EMConversation userConv = EMChatManager.getInstance().getConversation(conversationName);
                        if (userConv != null) {
                            EMMessage userMsg = EMChatManager.getInstance().getMessage(messageId);
                            if (userMsg != null) {// 消息已存在
                                Log.d(conversationFragment.logTag, "本地已存在此消息，将被忽略。");
                                continue;
                            }
                        }
                        // Builds an incoming text message whose sender and messageType attribute
                        // are both the record's message type, and which keeps the pushed message
                        // id.
                        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                        message.setFrom(record.getMessageType());
                        message.setMsgId(messageId);
                        TextMessageBody txtBody = new TextMessageBody(record.getMessageContent());
                        // 设置消息body
                        message.addBody(txtBody);
                        message.setAttribute("messageType", record.getMessageType());
                        // An exception while storing is printed, and the loop moves on to the next
                        // record.
                        try {
                            //保存收到的消息
                            userConv.addMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
        }
    }

    @Override
    protected void onFailure(String res, int codeNum) {
        super.onFailure(res, codeNum);

    }
}
