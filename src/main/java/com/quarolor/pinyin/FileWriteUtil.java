/*
 * Writes a byte array to a file, replacing any existing contents and creating missing parent
 * directories first.
 */
package com.quarolor.pinyin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 写文件
 */
public final class FileWriteUtil {

	private FileWriteUtil() {
	}

	/**
	 * 写入文件，覆盖原有内容，没有的父目录会被创建
	 */
	public static void writeBytes(File file, byte[] data) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// If the directories cannot be made, the FileOutputStream constructor throws
			// FileNotFoundException.
			parent.mkdirs();
		}
		// The false argument truncates the file instead of appending.
		FileOutputStream out = new FileOutputStream(file, false);
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
	}
}
