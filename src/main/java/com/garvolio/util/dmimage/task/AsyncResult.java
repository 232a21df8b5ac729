package com.garvolio.util.dmimage.task;

/**
 * AsyncTask2 发往主线程的结果
 */
final class AsyncResult {
    final AsyncTask2 task;
    final Object[] data;

    AsyncResult(AsyncTask2 task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
