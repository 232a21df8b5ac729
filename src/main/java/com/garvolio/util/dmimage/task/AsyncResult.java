/*
 * Carries a DmAsyncTask and its result to the main-thread handler.
 */
package com.garvolio.util.dmimage.task;

/**
 * DmAsyncTask 发往主线程的结果
 */
final class AsyncResult {
    final DmAsyncTask task;
    final Object[] data;

    AsyncResult(DmAsyncTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
