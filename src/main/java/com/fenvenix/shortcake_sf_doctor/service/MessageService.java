/*
 * Turns chat-SDK messages into view beans for the doctor app and keeps a local table of patient
 * warning messages. Chat histories, reservation notices and join-patient notices are read straight
 * from SDK conversations. Warnings are stored as PatientAbnormalWaringTipModel rows by
 * saveAbnormalWarning, listed by findAbnormalWarnings, joined back to their SDK messages in
 * getAbnormalWarnings and flagged read by markWarningRead. Each database query is scoped to
 * userId, and the read flag uses "0" for unread and "1" for read throughout.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.model.PatientAbnormalWaringTipModel;
import com.fenvenix.shortcake_sf_doctor.util.AgeCalculator;
import com.fenvenix.shortcake_sf_doctor.util.ListSorter;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.MessageBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientAbnormalWarnBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.ReserBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageService {

    /**
     * Chat user name copied from SysApplication when the service is built, so a service created
     * before login keeps the value from that moment.
     */
    private String userId;

    /**
     * Stays null with the no-argument constructor; getAbnormalWarnings passes it as the database
     * context, while the other database methods take a Context argument.
     */
    private Activity activity;
    private String tag = "MessageService";

    public MessageService() {
        this.userId = SysApplication.getInstance().getHxUsername();
    }


    public MessageService(Activity activity) {
        this.activity = activity;
        this.userId = SysApplication.getInstance().getHxUsername();
    }

    /**
     * 获取两人之间的聊天记录
     *
     * @return
     */
    public List<MessageBean> loadMessages(String friendId) {
        List<MessageBean> messages = new ArrayList<MessageBean>();

        // 获取消息集合
        List<EMMessage> messs = EMChatManager.getInstance().getConversation(friendId).getAllMessages();
        for (EMMessage emMessage : messs) {
            // 消息BEAN对象
            MessageBean message = new MessageBean();
            this.fillMessageBean(emMessage, message);
            messages.add(message);
        }

        // ----------- 根据时间排序 -----------------//
        ListSorter<MessageBean> sortlist = new ListSorter<MessageBean>();
        // 对象排序
        sortlist.sort(messages, "getTime", "desc");

        return messages;
    }

    /**
     * 从环信消息中，填充MessageBean对象
     *
     * @param emMessage
     * @param message
     */
    private void fillMessageBean(EMMessage emMessage, MessageBean message) {

        try {
            TextMessageBody body;
            // The body is cast to TextMessageBody, so this method expects text messages only.
            body = (TextMessageBody) emMessage.getBody();
            // 当消息类型为病人异常提醒
            switch (emMessage.getFrom()) {
                case AppConstants.PATIENT_WARNING_TYPE:
                    message.setExtra_patientId(emMessage.getStringAttribute("patientId"));
                    break;

            }
            message.msg = body.getMessage();
            message.time = DateUtils.getTimestampString(new Date(emMessage.getMsgTime()));
            // The sender doubles as the message type, which is how warning messages are told apart
            // from chat with a friend.
            message.msgType = emMessage.getFrom();
            // 消息状态，0：未读，1：已读
            message.messageStatus = emMessage.isUnread() ? "0" : "1";
            message.title = emMessage.getStringAttribute("messageTitle");
            message.messageId = emMessage.getStringAttribute("messageId");
            message.friendId = emMessage.getFrom();

        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从爱聊对象中填充到本地对象中
     *
     * @param aichat
     * @param warn
     */
    private void fillWarnBean(EMMessage aichat, PatientAbnormalWarnBean warn) {
        if (aichat != null) {
            try {
                // patientId is read with no default, so a message without it throws at once and
                // leaves the bean blank; the attributes read with defaults never stop the fill.
                String patientId = aichat.getStringAttribute("patientId");
                String sex = aichat.getStringAttribute("sex", "");
                String userName = aichat.getStringAttribute("name", "");
                String birthDay = aichat.getStringAttribute("birthDay", "");
                TextMessageBody body = (TextMessageBody) aichat.getBody();
                warn.setPatientId(patientId);
                warn.setMsgContent(body.getMessage());
                warn.setMsgTime(DateUtils.getTimestampString(new Date(aichat.getMsgTime())));
                int age;
                try {
                    // The date-only birthDay gets a midnight time appended; a missing birthDay
                    // becomes " 00:00:00", and any exception from the calculation leaves age as an
                    // empty string instead of failing the whole bean.
                    age = AgeCalculator.calculateAge(birthDay + " 00:00:00");
                    warn.setAge(Integer.valueOf(age).toString());
                } catch (Exception e) {
                    warn.setAge("");
                }

                warn.setPatientName(userName);
                // An empty sex gives an empty label; any other value is looked up in GENDER_NAMES.
                warn.setSex(StringUtil.isEmpty(sex) ? "" : AppConstants.GENDER_NAMES.get(sex));
                warn.setMonitorType(aichat.getStringAttribute("monitorType"));
                warn.setMsgId(aichat.getMsgId());

                // Type "1" copies blood-pressure readings and indicators, defaulting to empty
                // strings; type "2" copies the before- and after-meal glucose values and
                // indicators, defaulting to null; other types get no reading fields.
                switch (warn.getMonitorType()) {
                    case "1":
                        warn.setBpd(aichat.getStringAttribute("BPD", ""));
                        warn.setBpu(aichat.getStringAttribute("BPU", ""));
                        warn.setbPDIndicator(aichat.getStringAttribute("BPDIndicator", ""));
                        warn.setbPUIndicator(aichat.getStringAttribute("BPUIndicator", ""));
                        break;
                    case "2":
                        warn.setFastingGlu(aichat.getStringAttribute("beforeDeal", null));
                        warn.setPostprandialGlu(aichat.getStringAttribute("afterDeal", null));
                        warn.setBeforeIndicator(aichat.getStringAttribute("beforeIndicator", null));
                        warn.setAfterIndicator(aichat.getStringAttribute("afterIndicator", null));
                        break;
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 获取病人异常提醒
     *
     * @return
     */
    public List<PatientAbnormalWarnBean> getAbnormalWarnings() {
        List<PatientAbnormalWarnBean> l = new ArrayList<PatientAbnormalWarnBean>();

        // 本地数据库中查找病人异常提醒列表
        List<PatientAbnormalWaringTipModel> aichats = this
                .findAbnormalWarnings(activity);

        if (aichats != null) {
            EMConversation conversation = null;
            for (PatientAbnormalWaringTipModel chat : aichats) {
                PatientAbnormalWarnBean warn = new PatientAbnormalWarnBean();
                conversation = EMChatManager.getInstance().getConversation(
                        AppConstants.PATIENT_WARNING_TYPE);
                // Rows whose message the warning conversation can no longer load are skipped, so
                // the result can be shorter than the stored row list.
                EMMessage emMessage = conversation.loadMessage(chat
                        .getMessageId());
                if (emMessage != null) {
                    // The read state comes from the local row, which markWarningRead updates, not
                    // from the SDK unread flag.
                    warn.setIsRead(chat.getMessageStatus());
                    this.fillWarnBean(emMessage, warn);
                    l.add(warn);
                }
            }
        }

        return l;
    }


    /**
     * 返回系统推送消息列表
     *
     * @return
     */
    public List<ReserBean> getReservations() {
        List<ReserBean> msgList = new ArrayList<ReserBean>();
        List<ReserBean> unreadList = new ArrayList<ReserBean>();
        List<ReserBean> readList = new ArrayList<ReserBean>();

        EMConversation sysMsg = EMChatManager.getInstance().getConversation(
                AppConstants.RESERVATION_TYPE);

        List<EMMessage> messages = new ArrayList<EMMessage>();

        if (sysMsg.getAllMsgCount() > 0) {
            // Loads the stored messages that come before the last one, up to the total count, and
            // then appends the last message if it is not already there, so the list covers the
            // whole conversation; an empty conversation leaves the list empty.
            messages = sysMsg.loadMoreMsgFromDB(sysMsg.getLastMessage()
                    .getMsgId(), sysMsg.getAllMsgCount());
            if (!messages.contains(sysMsg.getLastMessage())) {
                messages.add(sysMsg.getLastMessage());
            }
        }
        ListSorter<EMMessage> sortlist = new ListSorter<EMMessage>();
        sortlist.sort(messages, "getMsgTime", "desc");

        for (EMMessage mes : messages) {

            ReserBean bean = new ReserBean();
            bean.setUserName(mes.getStringAttribute("userName", ""));
            bean.setBirthDay(mes.getStringAttribute("birthDay", ""));
            bean.setReseId(mes.getStringAttribute("reseId", ""));
            bean.setOrgName(mes.getStringAttribute("orgName", ""));
            bean.setSex(mes.getStringAttribute("sex", ""));
            bean.setMsgId(mes.getMsgId());
            bean.setUnread(mes.isUnread());
            bean.setUserId(mes.getStringAttribute("userId", ""));
            bean.setStatus(mes.getStringAttribute("status", ""));
            bean.setMsgTime(DateUtils.getTimestampString(new Date(mes
                    .getMsgTime())));
            // After the time sort, beans are split into unread and read groups, each keeping its
            // sorted order; for messages at times 3 (read), 2 (unread) and 1 (unread) the result
            // is 2, 1, 3.
            if (mes.isUnread()) {
                unreadList.add(bean);
            } else {
                readList.add(bean);
            }
        }
        msgList.addAll(unreadList);
        msgList.addAll(readList);
        return msgList;
    }


    /**
     * 返回系统推送消息列表
     *
     * @return
     */
    public List<EMMessage> getJoinPatientMessages() {
        // Gathers messages the same way as getReservations, but returns the sorted SDK messages
        // themselves with no unread-first grouping.
        EMConversation sysMsg = EMChatManager.getInstance().getConversation(
                AppConstants.JOIN_PATIENT_TYPE);

        List<EMMessage> messages = new ArrayList<EMMessage>();

        if (sysMsg.getAllMsgCount() > 0) {
            messages = sysMsg.loadMoreMsgFromDB(sysMsg.getLastMessage()
                    .getMsgId(), sysMsg.getAllMsgCount());
            if (!messages.contains(sysMsg.getLastMessage())) {
                messages.add(sysMsg.getLastMessage());
            }
        }

        ListSorter<EMMessage> sortlist = new ListSorter<EMMessage>();
        sortlist.sort(messages, "getMsgTime", "desc");
        return messages;
    }

    /**
     * 异常提示入库
     *
     * @param aichat
     * @param context
     */
    public void saveAbnormalWarning(EMMessage aichat, Context context) {
        // Saves one warning message as a row, replacing the stored row that has the same user,
        // patient and monitor type.
        DbUtils db = DbHelper.createDb(context);

        PatientAbnormalWaringTipModel chat = new PatientAbnormalWaringTipModel();

        String patientId = aichat.getStringAttribute("patientId", "");
        String monitorType = aichat.getStringAttribute("monitorType", "");
        try {
            // A warning without a patient id or monitor type is logged, and the thrown exception
            // is caught just below, so the method returns and nothing is saved.
            if (StringUtil.isEmpty(patientId)
                    || StringUtil.isEmpty(monitorType)) {
                Log.e("病人异常消息提醒",
                        "消息丢失病人ID或者自我监测类型，消息无法正常入库。");
                throw new Exception("病人异常消息提醒:消息丢失病人ID或者自我监测类型，消息无法正常入库。");
            }
            if (db.tableIsExist(PatientAbnormalWaringTipModel.class)) {
                // Finds the existing row for this user, patient and monitor type, ordered by
                // MESSAGE_TIME with the descending flag set.
                PatientAbnormalWaringTipModel aiChart = db
                        .findFirst(Selector
                                .from(PatientAbnormalWaringTipModel.class)
                                .where("USER_ID",
                                        "=", this.userId)
                                .and("PATIENT_ID",
                                        "=", patientId)
                                .and("MONITOR_TYPE",
                                        "=", monitorType)
                                .orderBy(
                                        "MESSAGE_TIME",
                                        true));
                if (aiChart != null) {
                    EMConversation conversation = EMChatManager.getInstance()
                            .getConversation(AppConstants.PATIENT_WARNING_TYPE);
                    if (conversation != null) {
                        // The message of the row being replaced is fetched and marked read in the
                        // warning conversation, so the superseded warning no longer counts as
                        // unread before its row is deleted.
                        conversation.getMessage(
                                aiChart.getMessageId(), true);
                        conversation.markMessageAsRead(aiChart.getMessageId());
                    }
                    db.delete(aiChart);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String patientName = aichat.getStringAttribute("name", "");

        chat.setPatientId(patientId);
        chat.setPatientName(patientName);
        // The time is stored as the decimal string of the SDK's millisecond value, so msgTime 1234
        // becomes "1234".
        chat.setMessageTime(Long.valueOf(aichat.getMsgTime()).toString());
        chat.setMessageStatus(aichat.isUnread() ? "0" : "1");
        chat.setMonitorType(monitorType);
        chat.setMessageId(aichat.getMsgId());
        chat.setUserId(userId);
        // Copies the same reading attributes as fillWarnBean, keyed by monitor type, but every
        // default here is an empty string.
        switch (chat.getMonitorType()) {
            case "1":
                chat.setBpd(aichat.getStringAttribute("BPD", ""));
                chat.setBpu(aichat.getStringAttribute("BPU", ""));
                chat.setbPDIndicator(aichat.getStringAttribute("BPDIndicator", ""));
                chat.setbPUIndicator(aichat.getStringAttribute("BPUIndicator", ""));
                break;
            case "2":
                chat.setBeforeDeal(aichat.getStringAttribute("beforeDeal", ""));
                chat.setAfterDeal(aichat.getStringAttribute("afterDeal", ""));
                chat.setBeforeIndicator(aichat.getStringAttribute("beforeIndicator", ""));
                chat.setAfterIndicator(aichat.getStringAttribute("afterIndicator", ""));
                break;
        }

        try {
            // A failed save is only printed, and the previous row has already been deleted by
            // then.
            db.save(chat);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回所有的异常提醒
     *
     * @param context
     * @return
     */
    public List<PatientAbnormalWaringTipModel> findAbnormalWarnings(
            Context context) {
        DbUtils db = DbHelper.createDb(context);
        List<PatientAbnormalWaringTipModel> list = null;
        try {
            // Lists all warning rows for this user, ordered by MESSAGE_TIME with the descending
            // flag set.
            list = db.findAll(Selector.from(
                    PatientAbnormalWaringTipModel.class)
                    .where("USER_ID", "=",
                            this.userId)
                    .orderBy("MESSAGE_TIME", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null when the query threw a DbException, so callers must check for null as
        // getAbnormalWarnings does.
        return list;
    }

    /**
     * 标记病人异常提醒信息 已读
     *
     * @param messageId
     * @param context
     */
    public void markWarningRead(String messageId, Context context) {
        DbUtils db = DbHelper.createDb(context);
        try {
            // The message id is used as the row's id value for the lookup.
            PatientAbnormalWaringTipModel aichat = db.findById(
                    PatientAbnormalWaringTipModel.class, messageId);
            if (aichat == null) {
                Log.e("病人异常消息", "取不到数据库的实体。");
                return;
            }
            // The row is written only when it is not already "1", so repeat calls on a read
            // warning make no database write.
            if (aichat != null && !"1".equals(aichat.getMessageStatus())) {
                aichat.setMessageStatus("1");
                db.saveOrUpdate(aichat);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
