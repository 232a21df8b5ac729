/*
 * Describes one image to load: its url, type, size mode, optional retry and default resources, and
 * the target width and height derived from type and mode. The key from getCacheKey drives equals,
 * the in-memory cache, and, through getDiskKey and getUrlKey, the disk naming; getDiskPath
 * resolves where the file lives. A url may carry a "localfile:" prefix, and paths under
 * AppConfig.localDir are used as they are rather than hashed. The key and disk path are memoized
 * once computed, and reset clears both.
 */
package com.garvolio.util.dmimage.task;

import com.garvolio.util.dmimage.ImageConstants;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppContext;
import com.quarolor.pinyin.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * bean for image
 */
public final class ImageRequest {
    /**
     * Image url
     */
    public String url;
    /**
     * Image type.
     */
    private int type;
    /**
     * Image size mode
     */
    private int mode;
    /**
     * Image cache strategy.
     */
    private CacheStrategy cacheStrategy;
    /**
     * Raw resource applied to the bitmap, -1 if none
     */
    private int retry = -1;
    /**
     * Default image resource, -1 if none
     */
    private int defaultRes = -1;

    /**
     * Resource  ID
     */
    public int resourceId = -1;
    /**
     * Cache key.
     */
    private String cacheKey;
    /**
     * Control the key computing
     */
    private boolean keyComputed = false;
    /**
     * Local disk path.
     */
    private String diskPath;

    private int width;

    private int height;

    /**
     * Creates a request with retry -1, meaning no retry resource is composed.
     */
    public ImageRequest(String url, int type, int mode) {
        this(url, type, mode, -1);
    }

    /**
     * 创建图片请求
     *
     * @param url
     * @param type
     * @param mode
     * @param retry 重新指定的资源图片
     */
    public ImageRequest(String url, int type, int mode, int retry) {
        super();
        this.url = url;
        this.mode = mode;
        this.retry = retry;
        this.type = type;
        // Types 1 and 8 force mode 1, and types 2, 3 and 6 choose a size by mode 1 to 3. Type 7
        // and any other type or mode leave width and height at 0, which the lines after the switch
        // replace.
        switch (type) {
            case 1:
                this.mode = 1;
                width = ImageDimens.TYPE1_WIDTH;
                height = ImageDimens.TYPE1_HEIGHT;
                break;
            case 2:
                switch (this.mode) {
                    case 1:
                        width = ImageDimens.TYPE2_G1_WIDTH;
                        height = ImageDimens.TYPE2_G1_HEIGHT;
                        break;
                    case 2:
                        width = ImageDimens.TYPE2_G2_WIDTH;
                        height = ImageDimens.TYPE2_G2_HEIGHT;
                        break;
                    case 3:
                        width = ImageDimens.TYPE2_G3_WIDTH;
                        height = ImageDimens.TYPE2_G3_HEIGHT;
                        break;
                }
                break;
            case 3:
                switch (this.mode) {
                    case 1:
                        width = ImageDimens.TYPE3_G1_WIDTH;
                        height = ImageDimens.TYPE3_G1_HEIGHT;
                        break;
                    case 2:
                        width = ImageDimens.TYPE3_G2_WIDTH;
                        height = ImageDimens.TYPE3_G2_HEIGHT;
                        break;
                    case 3:
                        width = ImageDimens.TYPE3_G3_WIDTH;
                        height = ImageDimens.TYPE3_G3_HEIGHT;
                        break;
                }
                break;
            case 6:
                switch (this.mode) {
                    case 1:
                        width = ImageDimens.TYPE6_G1_WIDTH;
                        height = ImageDimens.TYPE6_G1_HEIGHT;
                        break;
                    case 2:
                        width = ImageDimens.TYPE6_G2_WIDTH;
                        height = ImageDimens.TYPE6_G2_HEIGHT;
                        break;
                    case 3:
                        width = ImageDimens.TYPE6_G3_WIDTH;
                        height = ImageDimens.TYPE6_G3_HEIGHT;
                        break;
                }
                break;
            case 7:
                // All of width and height are zero
                width = 0;
                height = 0;
                break;
            case 8:
                this.mode = 1;
                width = ImageDimens.SCREEN_WIDTH;
                height = ImageDimens.TYPE8_HEIGHT;
                break;
        }
        // A zero width becomes the screen width and a zero height becomes DEFAULT_HEIGHT, so every
        // request ends with a non-zero size unless a dimension resource itself is 0.
        width = width == 0 ? ImageDimens.SCREEN_WIDTH : width;
        height = height == 0 ? ImageDimens.DEFAULT_HEIGHT : height;
    }

    /**
     * Writes each byte as two lowercase hex digits, padding single digits: byte 0x0A gives "0a"
     * and -1 gives "ff". A 16-byte MD5 digest therefore becomes 32 characters.
     */
    private static String toHex(final byte[] data) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; ++i) {
            String hexStr = Integer.toHexString(0xFF & data[i]);
            if (hexStr.length() == 1) {
                builder.append('0');
            }

            builder.append(hexStr);
        }
        return builder.toString();
    }

    public static ArrayList newList() {
        return new ArrayList(2);
    }

    /**
     * @return the width
     */
    public final int getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * @return the height
     */
    public final int getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Get image cache key.
     *
     * @return
     */
    public final String getCacheKey() {
        // Only a non-empty key is reused. The resourceId and empty-url cases below return without
        // storing a key, so they are recomputed on every call.
        if (keyComputed && !StringUtils.isEmpty(cacheKey)) {
            return cacheKey;
        }
        keyComputed = true;
        System.currentTimeMillis();
        // A resource id takes precedence over the url; for example, resourceId 42 gives the key
        // "42".
        if (resourceId != -1) {
            // if use local resource id
            return String.valueOf(resourceId);
        }
        if (StringUtils.isEmpty(url)) {
            return defaultRes != -1 ? "default_" + String.valueOf(defaultRes) : "";
        }
        String str = url;
        // Strips the 10-character "localfile:" prefix so the rest can be matched as a path.
        if (url.startsWith("localfile:")) {
            str = url.substring(10);
        }
        // a local file uses its path as key
        if (str.startsWith(AppConfig.localDir)) {
            // The suffix records only whether a retry resource is set: path P becomes P + "1" with
            // one and P + "-1" without, and mode is ignored.
            cacheKey = str + String.valueOf(retry != -1 ? 1 : -1);
        }
        if (StringUtils.isEmpty(cacheKey)) {
            // Remote urls hash url + mode + retry flag; mode 2 with no retry hashes url + "2-1".
            // Because mode is part of the key, one url requested in two modes is cached twice.
            String key = str + String.valueOf(mode)
                    + String.valueOf(retry != -1 ? 1 : -1);

            try {
                final MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(key.getBytes());
                final byte[] bytes = digest.digest();
                cacheKey = toHex(bytes);
            } catch (NoSuchAlgorithmException e) {
                // Without MD5 the key becomes the decimal String.hashCode of the same text, which
                // collides more easily.
                cacheKey = String.valueOf(key.hashCode());
            }

        }
        return cacheKey;
    }

    /**
     * Set default resource.
     *
     * @param defaultRes
     */
    public final void setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public final String getDiskKey() {
        // Every request with the same default resource shares the key "default_" plus its id, so
        // all of them map to one disk entry.
        return defaultRes != -1 ? "default_" + String.valueOf(defaultRes) : getCacheKey();
    }

    /**
     * An empty url gives "" without touching diskPath. A local path is stored on every call;
     * otherwise AppContext builds the path once from the url and the target size, and it is kept
     * until reset or one of the update methods.
     */
    public final String getDiskPath() {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        String str = url;
        if (url.startsWith("localfile:")) {
            str = url.substring(10);
        }
        if (str.startsWith(AppConfig.localDir)) {
            diskPath = str;
        }
        if (StringUtils.isEmpty(diskPath)) {
            diskPath = AppContext.getInstance().getImagePath(str, width, height);
        }
        return diskPath;

    }

    /**
     * Requests with equal cache keys count as equal. The argument must be an ImageRequest, because
     * any other type makes the cast throw ClassCastException.
     */
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        else {
            if (getCacheKey().equals(((ImageRequest) o).getCacheKey())) {
                return true;
            }
            return super.equals(o);
        }
    }

    /**
     * return a copy of itself
     *
     * @return
     */
    public final ImageRequest copyForRetry() {
        // With no retry resource, this returns the same object rather than a copy. Otherwise the
        // copy keeps the url, type, mode and defaultRes but has retry -1, so its key has the "-1"
        // flag and finds the plain cached bitmap.
        ImageRequest copy;
        copy = this;
        if (retry != -1) {
            copy = new ImageRequest(url, type, mode);
            copy.defaultRes = defaultRes;
        }
        return copy;
    }

    public final void updateDiskPath() {
        // Overrides the memoized disk path; getDiskPath still returns the url's own path when it
        // lies under localDir.
        diskPath = AppContext.getInstance().getPath(url);
    }

    public final void updateAltPath() {
        diskPath = AppContext.getInstance().getAltPath(url);
    }

    public final int getRetry() {
        return retry;
    }

    /**
     * Clears the memoized key and path so both are recomputed. Mode 4 matches no size case, but it
     * enters the remote key, so the next getCacheKey gives a different hash; width and height are
     * left unchanged.
     */
    public final void reset() {
        cacheKey = null;
        diskPath = null;
        mode = 4;
    }

    public final int getDefaultRes() {
        return defaultRes;
    }

    /**
     * Local files are named by their own path, and everything else by the cache key under
     * ImageConstants.cacheDir.
     */
    public final String getUrlKey() {
        String key = url;
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("localfile:")) {
                key = url.substring(10);
            }
            if (key.startsWith(AppConfig.localDir)) {
                return key;
            }
        }
        return ImageConstants.cacheDir.concat(getCacheKey());
    }

    /**
     * @return the cache strategy
     */
    public final CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * return special local disk path value
     *
     * @return
     */
    public final String toString() {
        // Shows the disk path when there is one, else the cache key; calling it may fill diskPath
        // through getDiskPath.
        return StringUtils.isEmpty(getDiskPath()) ? getCacheKey() : getDiskPath();
    }

}
