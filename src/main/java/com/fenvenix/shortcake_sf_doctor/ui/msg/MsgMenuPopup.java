/*
 * Builds the message-type menu as a focusable popup with a transparent background and its own
 * animation style. Each of its three rows sends a type key to typeListener and closes the popup. A
 * touch lifted above the pop_win box closes it too. setTypeListener must be called before any row
 * is tapped.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenvenix.shortcake_sf_doctor.R;

public class MsgMenuPopup extends PopupWindow {

    private LinearLayout allMsgItem;
    private LinearLayout consultRemindItem;
    private LinearLayout joinPatientItem;
    /**
     * Set through setTypeListener and called directly by the row listeners.
     */
    OnTypeSelectedListener typeListener = null;
    /**
     * Inflated layout root; MenuOutsideTouchListener reads the top of pop_win from it.
     */
    View contentView;


    public interface OnTypeSelectedListener {
        void onTypeSelected(String type);
    }

    public MsgMenuPopup(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.msg_menu_pop, null);
        // 获取屏幕宽、高用
        context.getWindowManager().getDefaultDisplay().getHeight();
        // The width is half the display plus 50 pixels, so a display 1080 wide gives 590.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        // 设定弹出窗体的View
        setContentView(contentView);
        // 设定弹出窗体的宽
        this.setWidth(w / 2 + 50);
        // 设定弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设定弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mystyle);// 设置动画效果
        // A non-null background lets the popup react to outside touches and the back key;
        // 0x00000000 keeps it fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置弹出窗体的背景

        contentView.setOnTouchListener(new MenuOutsideTouchListener(MsgMenuPopup.this));

        // In order, the rows send the empty type for all messages, the chat type and the
        // join-patient type.
        allMsgItem = (LinearLayout) contentView
                .findViewById(R.id.ll_all_msg);
        allMsgItem.setOnClickListener(new MenuAllMsgClickListener(MsgMenuPopup.this));
        consultRemindItem = (LinearLayout) contentView
                .findViewById(R.id.ll_consult_remind);
        consultRemindItem.setOnClickListener(new MenuChatClickListener(MsgMenuPopup.this));
        joinPatientItem = (LinearLayout) contentView
                .findViewById(R.id.ll_join_patient);
        joinPatientItem.setOnClickListener(new MenuJoinPatientClickListener(MsgMenuPopup.this));

    }

    public void setTypeListener(OnTypeSelectedListener listener) {
        typeListener = listener;
    }

}
