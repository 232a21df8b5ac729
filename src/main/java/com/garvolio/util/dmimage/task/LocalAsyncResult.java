/*
 * Carries a LocalAsyncTask and its result to the main-thread handler.
 */
package com.garvolio.util.dmimage.task;

/**
 * LocalAsyncTask 发往主线程的结果
 */
final class LocalAsyncResult {
    final LocalAsyncTask task;
    final Object[] data;

    LocalAsyncResult(LocalAsyncTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
