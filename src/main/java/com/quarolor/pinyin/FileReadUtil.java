/*
 * Loads a whole file into memory in 4096-byte chunks and returns null instead of throwing on any
 * read failure.
 */
package com.quarolor.pinyin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 读文件
 */
public final class FileReadUtil {

	private FileReadUtil() {
	}

	/**
	 * 读出整个文件，文件不存在或者读取失败时返回null
	 */
	public static byte[] readBytes(String path) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// A close failure is only printed, and the bytes already read are still
					// returned.
					e.printStackTrace();
				}
			}
		}
	}
}
