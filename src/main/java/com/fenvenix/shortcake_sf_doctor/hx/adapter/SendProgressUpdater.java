/*
 * Runs on the UI thread once per timer tick to show a message's send progress in its row. It makes
 * the progress bar and text visible with the current value; for example, progress 40 shows "40%".
 * On SUCCESS both are hidden, and on FAIL they are hidden, the failure marker is shown and a toast
 * joins two string resources. While the status is neither, the next tick repeats the update.
 */
package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.fenvenix.shortcake_sf_doctor.R;

import java.util.Timer;

class SendProgressUpdater implements Runnable{
	private final MessageAdapter.MessageViewHolder holder;
	private final EMMessage message;
	private final Timer timer;
	final SendProgressTimerTask task;
	
	SendProgressUpdater(SendProgressTimerTask task, MessageAdapter.MessageViewHolder holder,EMMessage message,Timer timer){
		this.task=task;
		this.holder=holder;
		this.message=message;
		this.timer=timer;
	}
	@Override
    public void run() {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressText.setVisibility(View.VISIBLE);
        holder.progressText.setText(message.progress + "%");
        if(message.status==EMMessage.Status.SUCCESS){
        	holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            // Cancelling the Timer ends this task and any other task scheduled on that same Timer,
            // so no further ticks run.
            timer.cancel();
        }else if(message.status==EMMessage.Status.FAIL){
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            holder.failView.setVisibility(View.VISIBLE);
            Toast.makeText(task.owner.activity, task.owner.activity.getString(R.string.send_fail)+task.owner.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
            timer.cancel();
        }
    }
}
