package co.telmero.manager;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import co.telmero.util.AppContext;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GETs JSON from the ship-data server (base address: the default preference "server_url") off
 * the main thread and hands the answer, or null when it failed, to the listener on the main thread.
 */
class ServerRequest {
    interface Listener {
        void onAnswer(JSONObject json);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void get(String pathAndQuery, final Listener listener) {
        String base = PreferenceManager.getDefaultSharedPreferences(AppContext.instance).getString("server_url", "");
        Request request;
        try {
            request = new Request.Builder().url(base + pathAndQuery).build();
        } catch (IllegalArgumentException e) {
            deliver(listener, null);
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                try {
                    if (response.isSuccessful()) {
                        json = new JSONObject(response.body().string());
                    }
                } catch (IOException e) {
                    json = null;
                } catch (JSONException e) {
                    json = null;
                } finally {
                    response.close();
                }
                deliver(listener, json);
            }
        });
    }

    private static void deliver(final Listener listener, final JSONObject json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAnswer(json);
            }
        });
    }
}
