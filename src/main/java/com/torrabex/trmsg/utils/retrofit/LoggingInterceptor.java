package com.torrabex.trmsg.utils.retrofit;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its reply. The body is read through a peeked copy, so the converter
 * still gets all of it.
 */
public class LoggingInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtils.d("http", "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtils.d("http", "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + " ms)\n" + response.peekBody(MAX_LOGGED_BODY).string());
        return response;
    }
}
