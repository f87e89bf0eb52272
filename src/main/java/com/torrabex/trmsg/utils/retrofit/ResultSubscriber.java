package com.torrabex.trmsg.utils.retrofit;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import rx.Subscriber;

/**
 * Hands each step of one HTTP request on to its listener together with the request type it was
 * given; the listener gets the very same String object, so callers may compare it with ==.
 */
public class ResultSubscriber extends Subscriber<String> {
    private OnResultListener listener;
    private String requestType;

    public ResultSubscriber(Context context) {
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart(requestType);
        }
    }

    @Override
    public void onCompleted() {
        if (listener != null) {
            listener.onCompleted(requestType);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("exception", requestType + ": " + e);
        if (listener != null) {
            listener.onError(requestType);
        }
    }

    @Override
    public void onNext(String response) {
        if (listener != null) {
            listener.onNext(response, requestType);
        }
    }

    public interface OnResultListener {
        void onStart(String requestType);

        void onCompleted(String requestType);

        void onError(String requestType);

        void onNext(String response, String requestType);
    }
}
