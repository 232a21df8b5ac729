/*
 * Downloads a URL's whole body into memory with an HttpURLConnection and returns null instead of
 * throwing on any failure.
 */
package com.garvolio.util.dmimage;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过 HTTP 下载图片数据
 */
public final class ImageDownloader {
    /**
     * In milliseconds: 15 s to connect and 20 s of waiting for each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;

    /**
     * 返回响应体；地址为空、非 HTTP、应答不是 200 或读取出错时返回 null
     */
    public static byte[] download(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            // Any code other than 200, including 206 or 304, yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Throwable e) {
            // Catching Throwable also covers a non-HTTP URL failing the cast and running out of
            // memory on a large body.
            Log.w("ImageDownloader", "download failed: " + url + " " + e);
            return null;
        } finally {
            // Runs on every exit, including the early return for a non-200 code.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
