/*
 * Records microphone audio as AMR-NB in a 3GP container into timestamped files under
 * RecordFolder.recordDir, and reports a smoothed input level while recording. Callers get a path
 * from createOutputPath, pass it to startRecording, may pause and resume, poll getSmoothedVolume,
 * and end with stopRecording. The recorder field is the only session state: null means idle.
 */
package com.fenvenix.shortcake_sf_doctor.api;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.fenvenix.shortcake_sf_doctor.RecordFolder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 音频录音API
 */
public class AudioRecorder {

	private static final double MAX_VOLUME_SMOOTHING = 0.6;

	/**
	 * Non-null only between a successful startRecording and stopRecording, so a second start while
	 * recording is ignored.
	 */
	private MediaRecorder recorder = null;

	// 用于平滑音量
	private double smoothedVolume = 0.0;

	/**
	 * 创建一个新的录音输出文件
	 * 
	 * @return 录音文件的绝对路径
	 */
	public String createOutputPath() {
		// Any mkdirs failure is swallowed, and the path is still returned.
		File f = new File(RecordFolder.recordDir);
		try {
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) {
		}
						
		Date date = new Date();
		// Second resolution, so two calls within the same second return the same path.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = fmt.format(date) + ".amr";
		File file = new File(f, fileName);
		return file.getAbsolutePath();
	}

	/**
	 * 开始录音
	 */
	public void startRecording(String output) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 检测判断sd卡是否存在
			if (null == recorder) {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(output);
				System.out.println(output);
				try {
					// On failure the recorder is released and cleared, so the object is idle again
					// and the error is only printed.
					recorder.prepare();
					recorder.start();
					smoothedVolume = 0.0;
				} catch (RuntimeException | IOException e) {
					System.out.print(e.getMessage());
					recorder.release();
					recorder = null;
				}
			}
		}
	}

	/**
	 * 停止录音
	 */
	public void stopRecording() {
		if (null != recorder) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stop fails when no audio was received yet (a very short press); the file is unusable.
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 暂停录音
	 */
	public void pauseRecording() {
		// MediaRecorder has pause and resume only from API 24 (N); on older devices both calls do
		// nothing.
		if (null != recorder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			recorder.pause();
		}
	}

	/**
	 * 继续录音
	 */
	public void resumeRecording() {
		if (null != recorder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			recorder.resume();
		}
	}

	/**
	 * 获取输入的音量级别
	 */
	public double getAmplitude() {
		if (null != recorder) {
			// getMaxAmplitude returns the peak since its previous call, in 0..32767, so a peak of
			// 13500 gives 5.0.
			return (recorder.getMaxAmplitude() / 2700.0);
		} else {
			return 0;
		}
	}

	/**
	 * 对音量级别做指数平滑，减少单个突发声音造成的跳变
	 */
	public double getSmoothedVolume() {
		// New readings weigh 0.6: starting from 0, two readings of 5 give 3.0, then 4.2.
		smoothedVolume = MAX_VOLUME_SMOOTHING * getAmplitude()
				+ (1 - MAX_VOLUME_SMOOTHING) * smoothedVolume;

		return smoothedVolume;
	}

	/**
	 * 删除一个录音文件
	 * 
	 * @param name 录音文件名
	 */
	public void deleteRecording(String name) {
		// The name is joined to RecordFolder.recordDir as a plain string, with no separator added.
		File file = new File(RecordFolder.recordDir + name);
		if (file.exists()) {
			file.delete();
		}
	}
}
