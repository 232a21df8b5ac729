/*
 * Runs a TaskCallback's loadInBackground on an AsyncTask worker thread and passes its result to
 * onResult on the main thread. Set the callback before calling start, because doInBackground reads
 * it on the worker; with no callback the task yields null and reports nothing.
 */
package com.quarolor.contacts;

import android.os.AsyncTask;

public final class LoadTask extends AsyncTask {
    private TaskCallback callback;

    public LoadTask() {
        super();
    }

    public final void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public final void start() {
        // AsyncTask allows execute only once per instance, so calling start a second time throws
        // IllegalStateException.
        this.execute(new Object[0]);
    }

    @Override
    protected final Object doInBackground(Object... args) {
        Object result = null;
        if (this.callback != null) {
            result = this.callback.loadInBackground();
        } else {
            result = null;
        }

        return result;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A cancelled task skips onResult, so the callback never sees a late result.
        if(!this.isCancelled()) {
            if(this.callback != null) {
                this.callback.onResult(result);
            }
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
