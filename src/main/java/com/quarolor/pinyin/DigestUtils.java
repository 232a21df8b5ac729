/*
 * Hashes bytes with MD5 and renders the 16-byte result as 32 lowercase hex characters; md5 and
 * hash are identical aliases of digest.
 */
package com.quarolor.pinyin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，用作缓存文件名和缓存的key
 */
public final class DigestUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private DigestUtils() {
	}

	/**
	 * MD5的32位小写十六进制串
	 */
	public static String digest(byte[] data) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
			char[] out = new char[md5.length * 2];
			for (int i = 0; i < md5.length; i++) {
				// Masking with 0x0f undoes sign extension: byte 0xA3 shifts to a negative int, but
				// the mask leaves 0xA, giving 'a' and then '3'.
				out[i * 2] = HEX[(md5[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[md5[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String md5(byte[] data) {
		return digest(data);
	}

	public static String hash(byte[] data) {
		return digest(data);
	}
}
