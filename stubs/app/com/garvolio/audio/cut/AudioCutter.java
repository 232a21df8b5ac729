/*
 * Stand-in for the outside audio cutter SDK (com.garvolio.audio.cut.AudioCutter), which is not on
 * Maven Central. It really cuts the file between the two times: WAV (PCM data chunk) and MP3
 * (whole frames, after any ID3v2 tag). The new file goes to <external storage>/ringcut/ and the
 * result reaches the listener on the main thread.
 */
package com.garvolio.audio.cut;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.garvolio.audio.edit.CaptureCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public final class AudioCutter {
	/** Failure codes passed to onCaptureFailed. */
	public static final int ERROR_READ = -1;
	public static final int ERROR_FORMAT = -2;
	public static final int ERROR_RANGE = -3;

	private static final int[] MP3_RATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] MP3_RATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private static final int[][] MP3_SAMPLE_RATES = { { 11025, 12000, 8000 }, null, { 22050, 24000, 16000 },
			{ 44100, 48000, 32000 } };

	private static String appKey;
	private static CaptureCallback listener;

	private AudioCutter() {
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setListener(CaptureCallback callback) {
		listener = callback;
	}

	/**
	 * Cuts path between startSec and endSec in a background thread.
	 */
	public static void cut(final String path, final double startSec, final double endSec) {
		final CaptureCallback callback = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String out = null;
				int result;
				try {
					File target = outputFile(path, startSec, endSec);
					result = cutFile(new File(path), target, startSec, endSec);
					out = target.getAbsolutePath();
				} catch (IOException e) {
					result = ERROR_READ;
				}
				deliver(callback, result >= 0 ? out : path, result);
			}
		}).start();
	}

	private static void deliver(final CaptureCallback callback, final String path, final int result) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result >= 0) {
					callback.onCaptureFinished(path, result);
				} else {
					callback.onCaptureFailed(path, result);
				}
			}
		});
	}

	static File outputFile(String path, double startSec, double endSec) {
		File dir = new File(Environment.getExternalStorageDirectory(), "ringcut");
		dir.mkdirs();
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		return new File(dir, base + "_" + Math.round(startSec * 1000) + "_" + Math.round(endSec * 1000) + ext);
	}

	/**
	 * Writes the part of source between the times to target; returns its length in ms or a
	 * negative error code.
	 */
	public static int cutFile(File source, File target, double startSec, double endSec) throws IOException {
		if (endSec <= startSec || startSec < 0) {
			return ERROR_RANGE;
		}
		byte[] data = Files.readAllBytes(source.toPath());
		if (data.length >= 12 && new String(data, 0, 4, "US-ASCII").equals("RIFF")
				&& new String(data, 8, 4, "US-ASCII").equals("WAVE")) {
			return cutWav(data, target, startSec, endSec);
		}
		return cutMp3(data, target, startSec, endSec);
	}

	private static int cutWav(byte[] data, File target, double startSec, double endSec) throws IOException {
		ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		int pos = 12;
		byte[] fmt = null;
		int byteRate = 0;
		int blockAlign = 1;
		while (pos + 8 <= data.length) {
			String id = new String(data, pos, 4, "US-ASCII");
			int size = buf.getInt(pos + 4);
			int body = pos + 8;
			if (id.equals("fmt ")) {
				fmt = new byte[size];
				System.arraycopy(data, body, fmt, 0, size);
				byteRate = buf.getInt(body + 8);
				blockAlign = Math.max(1, buf.getShort(body + 12));
			} else if (id.equals("data") && fmt != null && byteRate > 0) {
				int dataSize = Math.min(size, data.length - body);
				long from = (long) (startSec * byteRate) / blockAlign * blockAlign;
				long to = Math.min(dataSize, (long) (endSec * byteRate) / blockAlign * blockAlign);
				if (from >= to) {
					return ERROR_RANGE;
				}
				int length = (int) (to - from);
				ByteBuffer header = ByteBuffer.allocate(20 + fmt.length + 8).order(ByteOrder.LITTLE_ENDIAN);
				header.put("RIFF".getBytes("US-ASCII")).putInt(12 + fmt.length + 8 + length);
				header.put("WAVEfmt ".getBytes("US-ASCII")).putInt(fmt.length).put(fmt);
				header.put("data".getBytes("US-ASCII")).putInt(length);
				OutputStream out = new FileOutputStream(target);
				try {
					out.write(header.array());
					out.write(data, (int) (body + from), length);
				} finally {
					out.close();
				}
				return (int) (length * 1000L / byteRate);
			}
			pos = body + size + (size & 1);
		}
		return ERROR_FORMAT;
	}

	private static int cutMp3(byte[] data, File target, double startSec, double endSec) throws IOException {
		int pos = 0;
		if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
			pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		double time = 0;
		double kept = 0;
		int frames = 0;
		while (pos + 4 <= data.length) {
			int b1 = data[pos + 1] & 0xff;
			int b2 = data[pos + 2] & 0xff;
			int version = (b1 >> 3) & 3;
			int layer = (b1 >> 1) & 3;
			int rateIndex = b2 >> 4;
			int sampleIndex = (b2 >> 2) & 3;
			if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || layer != 1
					|| rateIndex == 0 || rateIndex == 15 || sampleIndex == 3) {
				if (frames > 0) {
					break;
				}
				pos++;
				continue;
			}
			int sampleRate = MP3_SAMPLE_RATES[version][sampleIndex];
			int bitrate = (version == 3 ? MP3_RATES_V1 : MP3_RATES_V2)[rateIndex] * 1000;
			int samples = version == 3 ? 1152 : 576;
			int length = samples / 8 * bitrate / sampleRate + ((b2 >> 1) & 1);
			if (pos + length > data.length) {
				break;
			}
			double frameTime = (double) samples / sampleRate;
			if (time >= startSec && time + frameTime <= endSec + frameTime / 2) {
				out.write(data, pos, length);
				kept += frameTime;
			}
			time += frameTime;
			frames++;
			pos += length;
		}
		if (frames == 0) {
			return ERROR_FORMAT;
		}
		if (out.size() == 0) {
			return ERROR_RANGE;
		}
		FileOutputStream file = new FileOutputStream(target);
		try {
			out.writeTo(file);
		} finally {
			file.close();
		}
		return (int) Math.round(kept * 1000);
	}
}
