package com.garvolio.util.dmimage.task;

/**
 * 图片缓存策略（ImageRequest 持有，暂无请求设置它）
 */
public final class CacheStrategy {
}
