package com.garvolio.util.dmimage;

import com.quarolor.contacts.AppConfig;

import java.io.File;

/**
 * 图片缓存常量
 */
public final class ImageConstants {
    /**
     * 图片缓存目录前缀，缓存键直接接在后面（与 AppConfig.cacheDir 下按缓存键存放的文件一致）
     */
    public static String cacheDir = AppConfig.cacheDir + File.separator;
}
