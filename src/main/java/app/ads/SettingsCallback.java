/*
 * Handles a settings response: on success its appSettingsJson string is handed on, then the
 * success flag and the current settings are saved.
 */
package app.ads;

import com.google.android.gms.internal.ads.bw2;
import com.google.android.gms.internal.ads.fc3;
import com.google.android.gms.internal.ads.nv2;
import com.google.android.gms.internal.ads.zc3;

import future.FutureResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsCallback implements fc3 {

    public final bw2 storage;
    public final nv2 settings;

    public SettingsCallback(bw2 storage, nv2 settings) {
        this.storage = storage;
        this.settings = settings;
    }


    @Override
    public final FutureResult a(Object obj) throws JSONException {
        JSONObject response = (JSONObject) obj;
        boolean isSuccessful = response.optBoolean("isSuccessful", false);

        if (isSuccessful) {
            // getString throws JSONException if appSettingsJson is missing, which skips the two
            // saves below.
            AdServices.getInstance().h().e1(response.getString("appSettingsJson"));
        }

        // Also runs on failure, so a false flag is stored as well.
        settings.L0(isSuccessful);
        storage.b(settings.l());

        return zc3.h((Object) null);
    }
}
