/*
 * Holds a fixed width and height as floats; neither can change after construction.
 */
package com.quarolor.ad;

/**
 * Size an ad picture is cached and decoded at.
 */
public final class ImageSize {
	private final float width;
	private final float height;

	public ImageSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}
}
