/*
 * Sends form-encoded POST requests with AsyncHttpClient and hands a JSON object reply to a
 * per-call listener and then to an optional global listener. Failures go to the per-call failure
 * listener, or to the global one when none was given. When an Activity is passed, no callback runs
 * once it is finishing; a null Activity means callbacks always run. Every request and failure is
 * logged through JJLog, and the timeout shared by all requests is in seconds.
 */
package com.jalridex.java.lib.Tool;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTool {

    public interface OnJsonSuccessListener {
        /**
         * May throw JSONException while reading the reply; Post catches and prints it.
         */
        void onSuccess(JSONObject response) throws JSONException;
    }

    public interface OnFailureListener {
        void onFailure();
    }

    /**
     * Seconds, applied to each client created after the call; the default 10 becomes 10000 ms.
     */
    public static void setTimeout(int timeout){
        JsonTool.timeout = timeout;
    }
    private static int timeout = 10;

    public static void Post(final Activity activity, final String Url, final RequestParams params) {
        Post(activity, Url, params, null, null);
    }

    public static void Post(final Activity activity, final String Url, final RequestParams params, OnJsonSuccessListener onJsonSuccessListener) {
        Post(activity, Url, params, onJsonSuccessListener, null);
    }

    public static void Post(final Activity activity, final String Url, final RequestParams params, final OnJsonSuccessListener onJsonSuccessListener, final OnFailureListener onFailureListener) {
        // Remembers whether an Activity was supplied, so the finishing check applies only to calls
        // that passed one.
        final boolean isCheckActivity = activity != null;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(timeout * 1000);
        client.post(Url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A null JSON body calls neither success nor failure listeners.
                if (response != null) {
                    // params is only logged (as "null" when none was given).
                    JJLog.e("APITool", Url + "\n" + params + "\nJSONObject : " + response.toString());
                    // Skips callbacks when the supplied Activity is finishing, so listeners do not
                    // touch a screen that is closing.
                    if (!isCheckActivity || (activity != null && !activity.isFinishing())) {
                        try {
                            if (onJsonSuccessListener != null) {
                                // The per-call listener runs first; if it throws JSONException the
                                // global listener is skipped for this reply.
                                onJsonSuccessListener.onSuccess(response);
                            }

                            if (mStaticSuccessListener != null) {
                                mStaticSuccessListener.onSuccess(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                JJLog.e("APITool", "onFailure : " + Url + "\n" + params);
                if (!isCheckActivity || (activity != null && !activity.isFinishing())) {
                    JsonTool.onFailure(onFailureListener);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                JJLog.e("APITool", "onFailure : " + Url + "\n" + params + "\n" + responseString);
                if (!isCheckActivity || (activity != null && !activity.isFinishing())) {
                    JsonTool.onFailure(onFailureListener);
                }
            }
        });
    }

    /**
     * The per-call listener takes precedence; the global one runs only when no per-call listener
     * was given.
     */
    private static void onFailure(OnFailureListener onFailureListener) {
        if (onFailureListener != null) {
            onFailureListener.onFailure();
        } else if (mStaticFailureListener != null) {
            mStaticFailureListener.onFailure();
        }
    }

    /**
     * Plain GET with the shared timeout; the caller's handler gets the raw response, with no
     * logging, Activity check or global listeners.
     */
    public static void Get(final String Url, AsyncHttpResponseHandler listener) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(timeout * 1000);
        client.get(Url, listener);
    }

    // region static
    public static void setStaticSuccessListener(OnJsonSuccessListener listener) {
        mStaticSuccessListener = listener;
    }

    public static void setStaticFailureListener(OnFailureListener listener) {
        mStaticFailureListener = listener;
    }

    /**
     * Global listeners shared by every Post; the success one runs after each per-call success, the
     * failure one only as a fallback.
     */
    public static OnJsonSuccessListener mStaticSuccessListener = null;
    public static OnFailureListener mStaticFailureListener = null;
    // endregion
}
