package co.telmero.manager;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import co.telmero.util.AppContext;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ship-data server (base address: the default preference "server_url") for JSON off the
 * main thread and hands the answer, or null when it failed, to the listener on the main thread.
 */
class ServerRequest {
    interface Listener {
        void onAnswer(JSONObject json);
    }

    private static final String TAG = "ServerRequest";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Requests run one at a time, so their answers arrive in the order they were asked. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    static void get(String pathAndQuery, Listener listener) {
        send(pathAndQuery, null, listener);
    }

    /** POSTs the form when there is one, else GETs. */
    static void send(String pathAndQuery, final FormBody form, final Listener listener) {
        final String url = PreferenceManager.getDefaultSharedPreferences(AppContext.instance).getString("server_url", "")
                + pathAndQuery;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    Request.Builder request = new Request.Builder().url(url);
                    if (form != null) {
                        request.post(form);
                    }
                    try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
                        if (response.isSuccessful()) {
                            json = new JSONObject(response.body().string());
                        } else {
                            Log.w(TAG, url + ": HTTP " + response.code());
                        }
                    }
                } catch (IOException | JSONException | IllegalArgumentException e) {
                    // IllegalArgumentException: no usable server address in the preferences
                    Log.w(TAG, url + ": " + e);
                }
                final JSONObject answer = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAnswer(answer);
                    }
                });
            }
        });
    }
}
