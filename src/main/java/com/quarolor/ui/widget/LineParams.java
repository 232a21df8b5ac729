/*
 * Holds the start and end index of one line for a MyTextView, with a toString that prints both
 * indices.
 */
package com.quarolor.ui.widget;

public final class LineParams{
	/**
	 * 开始的位置
	 */
	public int startIndex;
	/**
	 * 结束的位置
	 */
	public int endIndex;
	final MyTextView view;
	
	/**
	 * 行
	 * @param startN 开始的位置
	 * @param endN 结束的位置
	 */
	public LineParams(MyTextView textView,int startN,int endN) {
		super();
		this.view=textView;
		this.startIndex=startN;
		this.endIndex=endN;
	}
	public String toString() {
		return "LineParams [startIndex=" + startIndex + ", endIndex="
				+ endIndex + "]";
	}
}
