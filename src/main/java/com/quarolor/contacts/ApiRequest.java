/*
 * Builds the request address, sends it with HttpURLConnection on the RequestTask's background
 * thread, parses the reply as a JSON object and posts the outcome to the main handler. Every
 * setter must run before execute, because buildUrl and doInBackground read the fields only when
 * the request runs. Every outcome goes through deliver, which checks cancellation at the moment it
 * runs.
 */
package com.quarolor.contacts;

import com.quarolor.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the app's server: GET by default, POST with a body after setPost. The URL gets the
 * common query (AppContext.getRequestUrl) and the params, unless it was set with setFullUrl.
 * The callback hears onStart, then onSuccess with any JSON reply (dm_error is the caller's to
 * read) or onFailure (-4 when the server cannot be reached, -1 for a reply that is not JSON), all
 * on the main thread; onFinish only when the request is cancelled.
 */
public class ApiRequest extends RequestTask {
    private String url;
    /**
     * True makes buildUrl send url exactly as given, with neither the common query nor any params.
     */
    private boolean fullUrl;
    private CrbtListRequest params;
    private NameValuePair[] nameValues;
    private JsonCallback callback;
    private boolean post;
    private byte[] body;

    public ApiRequest() {
    }

    public final void setUrl(String url) {
        this.url = url;
        // Each address setter also resets the mode, so the last call wins.
        this.fullUrl = false;
    }

    public final void setFullUrl(String url) {
        this.url = url;
        this.fullUrl = true;
    }

    public final void setParams(CrbtListRequest params) {
        this.params = params;
    }

    public final void setNameValues(NameValuePair[] nameValues) {
        this.nameValues = nameValues;
    }

    public final void setCallback(JsonCallback callback) {
        this.callback = callback;
    }

    public final void setPost() {
        this.post = true;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public final void execute() {
        // onStart is queued before the background work begins, and the handler runs posts in
        // order, so it reaches the callback before any result.
        deliver(new Runnable() {
            public void run() {
                callback.onStart();
            }
        });
        super.execute();
    }

    final String buildUrl() {
        if (fullUrl) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        String common = AppContext.getRequestUrl();
        if (common != null) {
            // A leading ? or & is dropped because the separator is added later; e.g. ?cn=x&uid=y
            // becomes cn=x&uid=y.
            query.append(common.startsWith("?") || common.startsWith("&") ? common.substring(1) : common);
        }
        try {
            if (params != null) {
                // The params map's entries come first, in the map's iteration order, then
                // nameValues; duplicate names are all sent.
                for (Map.Entry<String, Object> entry : params.params.entrySet()) {
                    appendParam(query, entry.getKey(), entry.getValue());
                }
            }
            if (nameValues != null) {
                for (NameValuePair pair : nameValues) {
                    appendParam(query, pair.name, pair.value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        // With no common query and no params the address is sent unchanged.
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    private static void appendParam(StringBuilder query, String name, Object value) throws UnsupportedEncodingException {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(name, "UTF-8")).append('=');
        // A null value is sent as name= with nothing after it.
        query.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
    }

    @Override
    protected final void doInBackground() {
        String address = buildUrl();
        Logger.log("ApiRequest", (post ? "POST " : "GET ") + address);
        String text;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // 15 s to connect and 30 s to read; a timeout is an IOException and is reported as -4.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try {
                if (post) {
                    connection.setRequestMethod("POST");
                    // When body is null, the POST still goes out with an empty body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    if (body != null) {
                        out.write(body);
                    }
                    out.close();
                }
                // getResponseCode sends the request and waits for the status line.
                int status = connection.getResponseCode();
                // An error status reports -1, like an unparseable reply, without reading the error
                // body; the finally block still disconnects.
                if (status >= 400) {
                    failure(-1, "HTTP " + status);
                    return;
                }
                text = readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null on.
            failure(-4, String.valueOf(e.getMessage()));
            return;
        }
        final JSONObject json;
        try {
            // A reply that is a JSON array or plain text fails here and gives -1.
            json = new JSONObject(text);
        } catch (JSONException e) {
            failure(-1, String.valueOf(e.getMessage()));
            return;
        }
        deliver(new Runnable() {
            public void run() {
                callback.onSuccess(json);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies the stream until read stops returning data.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // The reply is decoded as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }

    private void failure(final int code, final String message) {
        deliver(new Runnable() {
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }

    /** Runs the callback on the main thread unless there is none or the request was cancelled. */
    private void deliver(final Runnable action) {
        // With no callback nothing is posted; the request still runs, but its outcome is dropped.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                // Checked when the action runs, not when it is queued, so a result already queued
                // is dropped if cancel comes first.
                if (!isCancelled()) {
                    action.run();
                }
            }
        });
    }

    @Override
    protected final void onCancelled() {
        // Posted directly rather than through deliver, which would drop it because the request is
        // now cancelled.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }
}
