package co.telmero.manager;

import co.telmero.BunkerActivity;
import co.telmero.model.BunkerPrice;
import co.telmero.model.ShipDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the price history of a ship's bunker port for BunkerActivity's chart. The server answers
 * GET {server_url}/old/bunker?port= with {"prices":[BunkerPrice JSON, oldest first]}; the list
 * reaches BunkerActivity.uiHandler as message MSG_BUNKERS with the List of BunkerPrice as obj.
 */
public class BunkerManager {
    public static final int MSG_BUNKERS = 1;

    private static BunkerManager instance;

    public static synchronized BunkerManager getInstance() {
        if (instance == null) {
            instance = new BunkerManager();
        }
        return instance;
    }

    public void load(ShipDetail ship) {
        String port;
        try {
            port = URLEncoder.encode(ship.getBunkerPrice().getPortName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            port = "";
        }
        ServerRequest.get("/old/bunker?port=" + port, new ServerRequest.Listener() {
            @Override
            public void onAnswer(JSONObject json) {
                if (json == null) {
                    return;
                }
                List<BunkerPrice> prices = new ArrayList<BunkerPrice>();
                JSONArray array = json.optJSONArray("prices");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        prices.add(new BunkerPrice(array.optJSONObject(i)));
                    }
                }
                BunkerActivity.uiHandler.obtainMessage(MSG_BUNKERS, prices).sendToTarget();
            }
        });
    }
}
