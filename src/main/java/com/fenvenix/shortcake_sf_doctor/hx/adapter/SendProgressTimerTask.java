/*
 * Timer task whose run, called on the Timer's own thread, posts a SendProgressUpdater for the same
 * holder, message and timer to the owning adapter's activity, so each row update happens on the UI
 * thread.
 */
package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class SendProgressTimerTask extends TimerTask{
	private final MessageAdapter.MessageViewHolder holder;
	private final EMMessage message;
	private final Timer timer;
	final MessageAdapter owner;
	
	SendProgressTimerTask(MessageAdapter messageAdapter, MessageAdapter.MessageViewHolder holder,EMMessage message,Timer timer){
		this.owner=messageAdapter;
		this.holder=holder;
		this.message=message;
		this.timer=timer;
	}
	@Override
	public void run() {
		owner.activity.runOnUiThread(new SendProgressUpdater(this,holder,message,timer));
	}
}
