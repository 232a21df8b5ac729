/*
 * Stores key-value data in one private shared-preferences file, with a file-per-key mode for
 * strings and bytes under the app data directory. Puts and removes go to one pending editor that
 * is created on first use and kept until commit succeeds, so getters do not see those edits before
 * commit is called. A static lock guards the editor, while getters read preferences directly
 * without it. When no context was given, the global app context is used; if that is also null, the
 * put and get methods return early with their defaults.
 */
package com.quarolor.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarolor.contacts.AppConfig;
import com.quarolor.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存数据
 */
public final class PreferenceCache {

	/**
	 * Static, so it serializes editor access across all instances, although each instance has its
	 * own editor.
	 */
	private static Object lock = new Object();
	private Context context;
	/**
	 * Null until the first edit and again after each successful commit.
	 */
	private SharedPreferences.Editor editor = null;

	public PreferenceCache(Context context) {
		this.context = context;
	}

	/**
	 * 将属性写入到设置中
	 */
	public final void putString(String key, String value) {

		if (getContext() == null) {
			return;
		}

		synchronized (lock) {
			if (editor == null) {
				editor = getPrefs().edit();
			}
			editor.putString(key, value);
		}
	}
	

	/*
	 * 获取Config-Number
	 */
	public final int getInt(String key, int defValue) {
		if (getContext() == null) {
			return defValue;
		}
		return getPrefs().getInt(key, defValue);
	}

	/**
	 * 获取string类型
	 */
	public final String getString2(String key, String defValue) {
		if (getContext() == null) {
			return defValue;
		}

		return getPrefs().getString(key, defValue);
	}


	/**
	 * 返回string类型数据，没有则返回空串
	 */
	public final String getStringOrEmpty(String key, boolean useShared) {
		// Missing keys, unreadable files and a null key all come back as the empty string.
		String retVal = readString(key, useShared);
		if (retVal == null) {
			retVal = "";
		}

		return retVal;
	}

	/*
	 * 写入Config-Long
	 */
	public final void putLong(String key, long value) {

		if (getContext() == null) {
			return;
		}

		synchronized (lock) {
			if (editor == null) {
				editor = getPrefs().edit();
			}

			editor.putLong(key, value);
		}
	}

	/**
	 * 提交数据
	 */
	public final boolean commit() {

		// Returns false when no editor exists; a failed commit keeps the editor, so its edits are
		// tried again on the next commit.
		boolean success = false;

		synchronized (lock) {
			if (editor != null) {
				success = editor.commit();
				if (success) {
					editor = null;
				}
			}
		}

		return success;
	}

	/*
	 * 获取Config-boolean
	 */

	public final boolean getBoolean(String key) {
		if (getContext() == null) {
			return false;
		}
		// Absent keys read as false; putBoolean can store only true.
		return getPrefs().getBoolean(key, false);
	}

	/**
	 * 往缓存里面写入Byte数据
	 */
	public final boolean saveBytes( final String key,final byte[] data,final boolean useShared) {
		return writeBytes(key, data,useShared);
	}

	/*
	 * 获取Config-Long
	 */
	public final long getLong(String key) {
		if (getContext() == null) {
			return 0;
		}
		return getPrefs().getLong(key, 0);
	}

	/**
	 * 读取字符串，useShared为false时从文件读取
	 */

	public final String readString(String key,boolean useShared) {
		if (key == null || getContext() == null) {
			return null;
		}
		if(useShared){
			return getPrefs().getString(key, null);
		} else {
			String retVal = null;
			// The file name is the key's hash code in decimal, so key "a" maps to file "97"; keys
			// with equal hash codes share one file.
			String path =String.valueOf(key.hashCode());
			File targetFile = new File(AppConfig.dataDir.concat("/").concat(path));
			if (targetFile.exists()) {
				FileInputStream inputStream = null;
				ByteArrayOutputStream byteArrayOutputStream = null;
				try {
					inputStream = new FileInputStream(targetFile);
					// Reads in 4 KB chunks into memory, then decodes the whole content with the
					// platform default charset.
					byte[] b = new byte[4096];
					int tempLen = 0;
					byteArrayOutputStream = new ByteArrayOutputStream();
					while ((tempLen = inputStream.read(b)) != -1) {
						byteArrayOutputStream.write(b, 0, tempLen);
						byteArrayOutputStream.flush();
					}
					Logger.print("PH:" + byteArrayOutputStream.size());
					retVal = new String(byteArrayOutputStream.toByteArray());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (byteArrayOutputStream != null) {
						try {
							byteArrayOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return retVal;
		}
	}

	/**
	 * 将属性写入到设置中
	 */
	public final boolean putInt(String key, int value) {

		if (getContext() == null) {
			return false;
		}

		synchronized (lock) {
			if (editor == null) {
				editor = getPrefs().edit();
			}

			editor.putInt(key, value);
		}

		return true;
	}

	/**
	 * 写入数据，useShared为true时写入设置，否则写入文件
	 */
	public final boolean writeBytes(String key, byte[] data,boolean useShared) {

		if (key == null) {
			return false;
		} else {
				if(useShared){//是否使用共事性读取文件缓存
					if (getContext() != null) {
						synchronized (lock) {
							if (editor == null) {
								editor = getPrefs().edit();
							}

							try {
								// The data is decoded as UTF-8 and committed at once, which also
								// commits any edits pending from earlier puts on the same editor.
								editor.putString(key, new String(data, "utf-8"));
								editor.commit();
							} catch (Exception e) {
								e.printStackTrace();
								return false;
							}
						}
					}
				} else {
					File rootDir = new File(AppConfig.dataDir);
					// Nothing is written when the data directory does not exist.
					if (rootDir.exists()) {
						String path =String.valueOf(key.hashCode());
						File targetFile = new File(rootDir.getAbsolutePath() + "/" + path);
						if (!targetFile.exists()) {
							try {
								targetFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
								return false;
							}
						}
						FileOutputStream fileOutputStream = null;
						try {
							// Opened without append, so the file is overwritten; null data throws
							// here and the method returns false.
							fileOutputStream = new FileOutputStream(targetFile,false);
							fileOutputStream.write(data);
							fileOutputStream.flush();
						} catch (Exception e) {
							e.printStackTrace();
							return false;
						} finally {
							if (fileOutputStream != null) {
								try {
									fileOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
				}
		}

		return true;
	}

	/**
	 * 将属性写入到设置中
	 */
	public final boolean putBoolean(String key) {

		if (getContext() == null) {
			return false;
		}

		synchronized (lock) {
			if (editor == null) {
				editor = getPrefs().edit();
			}

			// Only true can be stored; clearing a flag takes remove followed by commit.
			editor.putBoolean(key, true);
		}
		return true;
	}


	/**
	 * 设置中是否有这个属性
	 */
	public final boolean contains(String key) {
		if (getContext() == null) {
			return false;
		}
		// Checks committed values only, so pending edits are not seen.
		return getPrefs().contains(key);
	}

	/**
	 * 删除设置中的属性，commit后生效
	 */
	public final void remove(String key) {
		if (getContext() == null) {
			return;
		}
		synchronized (lock) {
			if (editor == null) {
				editor = getPrefs().edit();
			}
			editor.remove(key);
		}
	}

	/**
	 * Uses the global app context when none was given, and keeps it once it is non-null.
	 */
	private Context getContext() {
		if (context == null) {
			context = AppConfig.context;
		}
		return context;
	}

	/**
	 * 返回缓存数据
	 */
	private SharedPreferences getPrefs() {
		// Every call opens the same preferences file in private mode.
		return getContext().getSharedPreferences("ring_master_preference",
				Context.MODE_PRIVATE);
	}
}
