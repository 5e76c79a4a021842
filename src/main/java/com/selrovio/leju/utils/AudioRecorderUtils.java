/*
 * Records microphone audio as raw 16-bit mono PCM at 16000 Hz into a file under the external
 * storage "my" folder. start opens the AudioRecord and reads one buffer to compute an amplitude
 * value. It then hands off to a background thread that keeps reading and writing samples while
 * isRecording is true. stop clears that flag, stops and releases the recorder, and rethrows any
 * write error the thread saved. stop must follow start, because it uses mRecorder directly.
 */
package com.selrovio.leju.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorderUtils {
	AudioRecord mRecorder;
	final String path;
	final String tempFile = Environment.getExternalStorageDirectory() + "/my/voice.raw";
	private int bufferSize;
	private short[] mBuffer;

	private volatile boolean isRecording = false;
	private volatile IOException mWriteError;

	final MediaRecorder recorder = new MediaRecorder();

	public AudioRecorderUtils(String path) {
		this.path = sanitizePath(path);
	}

	/**
	 * Adds a leading slash, and appends .raw when there is no dot: "clip" becomes "/clip.raw", and
	 * then "<external storage>/my/clip.raw".
	 */
	private String sanitizePath(String path) {
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		if (!path.contains(".")) {
			path += ".raw";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/my" + path;
	}

	private static int SAMPLE_RATE_IN_HZ = 8000;
	private Double mAmplitude;

	public void start() throws IOException {
		bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		mBuffer = new short[bufferSize];
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		isRecording = true;
		mRecorder.startRecording();
		long sumOfSquares = 0;
        // The amplitude divides the sum over the whole buffer by readCount, the number of samples
        // actually read.
        int readCount=mRecorder.read(mBuffer, 0,bufferSize); 
		// mean of the squared samples of the first buffer, kept as the amplitude
		for (int i = 0; i < mBuffer.length; i++) {
			sumOfSquares +=mBuffer[i]*mBuffer[i];
		}
		mAmplitude = Double.parseDouble(String.valueOf((float)sumOfSquares/readCount));
		File file = new File(path);
		startBufferedWrite(file);

	}

	public void stop() throws IOException {
		isRecording = false;
		mRecorder.stop();
		mRecorder.release();
		recorder.release();
		if (mWriteError != null) {
			throw mWriteError;
		}
	}

	/**
	 * Each sample is written with DataOutputStream.writeShort, so the file holds big-endian 16-bit
	 * values; an IOException is kept in mWriteError.
	 */
	private void startBufferedWrite(final File file) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
					while (isRecording) {
						int readSize = mRecorder.read(mBuffer, 0, mBuffer.length);
						for (int i = 0; i < readSize; i++) {
							output.writeShort(mBuffer[i]);
						}
					}
				} catch (IOException e) {
					mWriteError = e;
				} finally {
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
						} finally {
							try {
								output.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		}).start();

	}

	/**
	 * Returns 0 until start has created mRecorder, and after that the value computed from start's
	 * first buffer.
	 */
	public double getAmplitude() {
		if (mRecorder != null)
			return mAmplitude;
		else
			return 0;

	}
}
