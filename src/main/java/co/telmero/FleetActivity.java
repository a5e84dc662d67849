/*
 * Lists the user's fleet and shows, for each ship, either an online/offline icon or a delete icon
 * when edit mode is on, together with its display name and description. refreshFleet rebuilds the
 * row maps from ShipManager's fleet into the same list the SimpleAdapter was created with, then
 * tells the adapter to redraw. Button, item and interstitial events go to separate listener
 * classes that receive this activity. A banner ad loads in onCreate, and an interstitial may load
 * on each onResume.
 */
package co.telmero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import co.telmero.FindShip2.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FleetActivity extends Activity
{
    /**
     * Holds the live instance from onCreate until onDestroy; it is null at all other times.
     */
    public static FleetActivity current = null;

    private AdView adView = null;
    InterstitialAd interstitialAd;

    private SimpleAdapter adapter;
    private ListView fleetListView;
    private ImageButton backButton;
    Button editButton;

    List              items;
    /**
     * When true, refreshFleet shows the delete icon on every row in place of the online status.
     */
    boolean           editMode = false;

    private View.OnClickListener backClickListener = new FleetBackClickListener(this);
    private View.OnClickListener editClickListener = new FleetEditClickListener(this);

    /**
     * Must run only after onCreate has created items and adapter; before that, both are null and
     * the first line throws.
     */
    public final void refreshFleet() {

        // The list is cleared and refilled in place because the adapter holds this exact instance;
        // assigning a new list would leave the adapter showing the old rows.
        items.clear();
        List fleet = co.telmero.manager.ShipManager.getInstance().getFleet();
        for(Iterator iter = fleet.iterator(); iter.hasNext();)    {

            HashMap item = new HashMap();
            co.telmero.model.FleetShip ship = (co.telmero.model.FleetShip) iter.next();

            // Add image
            if(editMode ) {

                item.put("ItemImage", getResources().getDrawable(R.drawable.fleet_delete));
            } else {
                int imgId = ship.isOnline()? R.drawable.online : R.drawable.offline;
                item.put("ItemImage", getResources().getDrawable(imgId));
            }
            // Add title
            item.put("ItemTitle", ship.getDisplayName(false));
            // Add text
            item.put("ItemText", ship.getDescription());

            // Add ship data
            item.put("ItemData", ship);
            // ItemData is not among the adapter's from-keys, so it is never bound to a view; it
            // only keeps the FleetShip in the row's map.
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fleet);

        current = this;

        // Back button
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(backClickListener);

        // Edit button
        editButton = (Button) findViewById(R.id.edit);
        editButton.setOnClickListener(editClickListener);

        fleetListView = (ListView) findViewById(R.id.fleetListView);
        items = new ArrayList();

        // Create SimpleAdapter
        adapter = new SimpleAdapter(this, items, R.layout.fleet_ship_item,
            new String[]{"ItemImage", "ItemTitle", "ItemText" },
                new int[]{R.id.ItemImage, R.id.ItemTitle, R.id.ItemText });

        // SimpleAdapter's default binding puts only Integer or String values into an ImageView, so
        // the Drawable values stored under ItemImage depend on this binder.
        adapter.setViewBinder(new FleetViewBinder(this));
        fleetListView.setAdapter(adapter);

        // Register the OnItemClickListener
        fleetListView.setOnItemClickListener(new FleetItemClickListener(this));
        // The first fill runs here, after the adapter is attached, so the list has rows before the
        // activity is shown.
        refreshFleet();

        // Look up the AdView in the layout
        if(co.telmero.manager.AdConfig.enabled)   {

            co.telmero.util.AdHelper.prepare();
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        current = null;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(co.telmero.manager.AdConfig.enabled)   {

            // Each resume that passes this check creates and loads a new InterstitialAd, replacing
            // whatever instance interstitialAd held before.
            if(co.telmero.manager.AdConfig.getInstance().shouldShowInterstitial()) {

                co.telmero.util.AdHelper.prepare();
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                interstitialAd.setAdListener(new FleetInterstitialListener(this));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }

        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    public void onStart() {

        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {

        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

}
