package co.telmero;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.util.ImageCache;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a ship's photos: a gallery strip plus a large image switched shortly after selection.
 */
public class ShipGalleryActivity extends Activity implements AdapterView.OnItemSelectedListener
{
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static ShipGalleryActivity current = null;

    private AdView adView = null;
    private ImageButton backButton = null;
    private TextView   vesselNameView;

    List imageUrls = null;
    List imageList = null;
    BaseAdapter adapter = null;
    ImageSwitcher imageSwitcher = null;
    Handler imageHandler;

    private View.OnClickListener backClickListener = new GalleryBackClickListener(this);

    // Shows the large version of an image from the cache, or downloads it in the background
    static void loadLargeImage(ShipGalleryActivity activity, String url) {

        // replaceAll changes every "small" in the URL, e.g. ".../small/1.jpg" becomes
        // ".../big/1.jpg". A null url throws. The activity's imageHandler must already be set.
        String largeUrl = url.replaceAll("small", "big");
        Object image = ImageCache.get(largeUrl);
        if(image != null)   {

            // A cached image goes straight to the handler as message 1; otherwise a new thread
            // downloads it.
            Message message = activity.imageHandler.obtainMessage(GalleryHandler.MSG_LARGE_IMAGE);
            message.obj = image;
            message.sendToTarget();
        } else {
            new Thread(new ImageDownloadRunnable(activity, largeUrl)).start();
        }
    }

    public final void loadShip()  {

        co.telmero.model.Vessel vessel = co.telmero.manager.ShipManager.getInstance().getCurrentVessel();
        // With no current vessel, nothing is loaded and no thread starts.
        if(vessel != null)   {

            imageUrls = vessel.getPhotoUrls();
            if(imageUrls.isEmpty())   {

                // Photos are requested only once per vessel, while its list is empty and its
                // photos are not marked loaded.
                if(!vessel.isPhotosLoaded())   {

                    co.telmero.manager.ShipManager.getInstance().requestPhotos(vessel.getId(), vessel.getCode());
                }
            }

            vesselNameView.setText(vessel.getDisplayName(true));
            if(!imageUrls.isEmpty())   {

                // imageList is recreated only when URLs exist; otherwise it keeps its previous
                // value, null on first load.
                imageList = new ArrayList();
            } else {
                // No photos found
                imageSwitcher.setImageResource(R.drawable.not_found);
            }

            // The loader thread starts whether or not there are URLs.
            Thread thread = new Thread(new GalleryLoaderRunnable(this));
            thread.start();
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);

        current = this;

        // Back button
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(backClickListener);
        vesselNameView = (TextView) findViewById(R.id.VName);

        // Get the Gallery View
        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setOnItemSelectedListener(this);

        imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        imageSwitcher.setFactory(new GalleryViewFactory(this));
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

        // Create an adapter to bind the items with the view
        adapter = new GalleryImageAdapter(this);

        // Messages from loader thread
        imageHandler = new GalleryHandler(this, gallery);
        // Must follow the switcher and handler setup, since loadShip uses imageSwitcher and starts
        // the loader thread.
        loadShip();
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
        current = null;
        timer.cancel();
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Daemon timer, so its thread does not keep the process alive.
     */
    private Timer timer = new Timer( true );

    /* Position of the currently selected item; -1 until the first selection.
     */
    private int selectedPosition = -1;

    /* Pending task that switches the image after a short delay. It is kept
     * so it can be cancelled when another item is selected.
     */
    private TimerTask pendingTask = null;

	
    /* Called when an item in the Gallery is selected; schedules a delayed
     * switch to the image at that position.
     */
    @Override
    public void onItemSelected( AdapterView parent, View view, int position, long id )
    {
        // Reselecting the visible position does nothing, so no task is scheduled.
        if( position != selectedPosition )
        {
            // This position is different from the currently visible, so
            // set the selectedPosition variable and do stuff.
            selectedPosition = position;

            // If we have an existing non-running task to dispose of, do it.
            if( pendingTask != null )
                pendingTask.cancel();

            // Create a new task; it is cancelled if another item is selected
            // before it runs.
            pendingTask = new ImageSwitchTask(this, position);

            // After 250 ms the image switches. A later selection cancels this task first, so fast
            // scrolling switches only to the last position. Cancelling a task that has already run
            // has no effect.
            timer.schedule( pendingTask, 250 );
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) { }
	
	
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
