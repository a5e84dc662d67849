// Stand-in for hongyang's okhttputils (com.zhy:okhttputils, not served here): the one shared
// OkHttp 3 client, with the timeouts the app sets on it.
package com.zhy.http.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void setReadTimeout(int timeout, TimeUnit units) {
        client = client.newBuilder().readTimeout(timeout, units).build();
    }
}
