/*
 * Song record that is filled from a JSON object and can be turned back into one. The id, title,
 * artist, URL, duration and save path round-trip under the same keys, while position, tag and
 * label are set only directly.
 */
package com.quarolor.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歌曲节点
 */
public final class Track {

	/**
	 * Not read from or written to JSON.
	 */
	public int position;
	public String tag;
	public String label;
	public int id;

	private int duration; // 播放长度
	private String title; // 标题
	private String artist; // 歌手
	private String url; // 链接
	private String fileName; // 文件名称
	private String savePath; // 保存路径
	private JSONObject json; // json数据

	// 初始化方法
	public Track() {
	}

	/**
	 * 初始化方法,由JSON
	 */
	public Track(JSONObject json) {
		// A null object leaves every field at its default.
		if (json == null)
			return;// 非法数据
		{
			this.json = json;
			// Missing keys give 0 for numbers and an empty string for text, so a sparse object
			// does not throw here.
			this.id = json.optInt("id");
			this.artist = json.optString("artist");
			this.title = json.optString("title");
			this.url = json.optString("url");
			this.duration = json.optInt("duration");
			this.savePath = json.optString("savepath");
		}
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		{
			try {
				json.put("id", this.id);
				json.put("title", this.title);
				json.put("artist", this.artist);
				// fileName has no setter and is not read from JSON, so its current value is
				// written as it stands.
				json.put("fileName", this.fileName);
				json.put("url", this.url);
				json.put("duration", this.duration);
				json.put("savepath", this.savePath);
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error returns null instead of a partly filled object.
				return null;
			}
		}
		return json;
	}

	/**
	 * 设置标题
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取标题
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 设置连接
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取连接
	 */
	public final String getUrl() {
		return url;
	}

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final String getArtist() {
		return artist;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public final String getSavePath() {
		return savePath;
	}

}
