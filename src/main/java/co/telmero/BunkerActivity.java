/*
 * Shows the bunker (fuel) prices for the ship selected on the main screen, as text rows and as a
 * line chart of the price history for one of four fuel types. onCreate fills the text views from
 * the selected ship's BunkerPrice, asks BunkerManager to load that ship, builds the chart view
 * once and draws it. After that, the chart is redrawn by updateChart whenever setBunkers supplies
 * a new list or the segmented radio group changes fuelType. The static current field exposes the
 * live instance to other code in the app.
 */
package co.telmero;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import co.telmero.FindShip2.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.achartengine.b.c;

public class BunkerActivity extends Activity implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Set to this activity in onCreate and cleared in onDestroy, so it is null whenever no
     * BunkerActivity is alive.
     */
    public static BunkerActivity current = null;
    public static Handler uiHandler = new BunkerHandler();

    private co.telmero.model.BunkerPrice bunkerPrice;

    private TextView vesselNameView;
    private TextView portView;
    private TextView ifo380View;
    private TextView ifo180View;
    private TextView mdoView;
    private TextView mgoView;

    private TextView ifo380ChangeView;
    private TextView ifo180ChangeView;
    private TextView mdoChangeView;
    private TextView mgoChangeView;

    private AdView adView = null;
    /**
     * History points for the chart, in plot order; setBunkers replaces its contents but never the
     * list itself.
     */
    List bunkers = new ArrayList();

    private ImageButton backButton;

    org.achartengine.a_2 chartView;

    private org.achartengine.c.d renderer = new org.achartengine.c.d();
    private c dataset = new c();

    /**
     * Fuel type being charted: 0 for IFO380, 1 for IFO180, 2 for MDO and 3 for MGO. It starts at 0
     * and is changed only by onCheckedChanged.
     */
    int fuelType = 0;

    /**
     * Rebuilds the single series from bunkers for the given fuel type, tracks the minimum and
     * maximum prices, then passes both to the renderer and redraws chartView. With an empty list
     * it returns before touching the dataset, so the previous chart stays on screen.
     */
    private void updateChart(int fuelType) {

        if(bunkers == null || bunkers.size() == 0)  return;
        dataset.a();

        String title = "";
        // Any other fuelType returns here, after dataset.a() has already run but before a series
        // is built.
        if(fuelType == 0)      title = "IFO380 (Price $/mt)";     else
        if(fuelType == 1)      title = "IFO180 (Price $/mt)";     else
        if(fuelType == 2)      title = "MDO (Price $/mt)";        else
        if(fuelType == 3)      title = "MGO (Price $/mt)";        else
        return;
        org.achartengine.b.d series = new org.achartengine.b.d(title);

        // Starting bounds: prices above 100000 leave dataMin at 100000, and prices that are all
        // negative leave dataMax at 0.
        double dataMin = 100000;
        double dataMax = 0;

        // The x value is the element's position in bunkers, so points are plotted in list order
        // with one point per BunkerPrice.
        int idx = 0;
        for(Iterator iter = bunkers.iterator(); iter.hasNext();)     {
            co.telmero.model.BunkerPrice bp = (co.telmero.model.BunkerPrice) iter.next();
            if(fuelType == 0)   {
                series.a(idx++, bp.getIfo380());
                if(dataMin > bp.getIfo380())   dataMin = bp.getIfo380();
                if(dataMax < bp.getIfo380())   dataMax = bp.getIfo380(); } else
            if(fuelType == 1)   {
                series.a(idx++, bp.getIfo180());
                if(dataMin > bp.getIfo180())   dataMin = bp.getIfo180();
                if(dataMax < bp.getIfo180())   dataMax = bp.getIfo180(); } else
            if(fuelType == 2)   {
                series.a(idx++, bp.getMdo());
                if(dataMin > bp.getMdo())   dataMin = bp.getMdo();
                if(dataMax < bp.getMdo())   dataMax = bp.getMdo(); } else
            if(fuelType == 3)   {
                series.a(idx++, bp.getMgo());
                if(dataMin > bp.getMgo())   dataMin = bp.getMgo();
                if(dataMax < bp.getMgo())   dataMax = bp.getMgo(); }
        }

        dataset.a(series);

        // Runs only while renderer.c() is 0, so redrawing many times adds the object built below at
        // most once.
        if(renderer.c() == 0) {

            org.achartengine.c.f seriesRenderer = new org.achartengine.c.f();
            seriesRenderer.b();
            seriesRenderer.a(org.achartengine.a.e.SQUARE);
            seriesRenderer.n();
            renderer.a(seriesRenderer);
        }

        // The bounds are widened by 2 on each side: prices 520, 535 and 510 give dataMin 510 and
        // dataMax 535, so the calls pass 508 and 537.
        renderer.a(dataMin - 2);
        renderer.b(dataMax + 2);

        chartView.f();

    }

    /**
     * Copies each element of bps into bunkers, casting it to BunkerPrice, and then redraws with
     * the current fuelType. A null bps throws before the old data is cleared, while a
     * non-BunkerPrice element throws ClassCastException part way, leaving bunkers partly filled.
     */
    public final void setBunkers(List bps) {

        bunkers.clear();
        for(Iterator iter = bps.iterator(); iter.hasNext();)
            bunkers.add((co.telmero.model.BunkerPrice) iter.next());
        updateChart(fuelType);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // An id that matches none of the four buttons keeps the previous fuelType, so the chart is
        // simply redrawn unchanged.
        if (checkedId == R.id.button_ifo380)      fuelType = 0;   else
        if (checkedId == R.id.button_ifo180)      fuelType = 1;   else
        if (checkedId == R.id.button_mdo)         fuelType = 2;   else
        if (checkedId == R.id.button_mgo)         fuelType = 3;

        updateChart(fuelType);
    }

    private View.OnClickListener backClickListener = new BunkerBackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bunker);

        // Set early, before the views and chart exist, so code reaching current during the rest of
        // onCreate may see unset fields.
        current = this;

        // Back button
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(backClickListener);

        vesselNameView = (TextView) findViewById(R.id.VName);
        portView = (TextView) findViewById(R.id.VPort);

        ifo380View = (TextView) findViewById(R.id.VIFO380);
        ifo180View = (TextView) findViewById(R.id.VIFO180);

        mdoView = (TextView) findViewById(R.id.VMDO);
        mgoView = (TextView) findViewById(R.id.VMGO);

        ifo380ChangeView = (TextView) findViewById(R.id.VIFO380Change);
        ifo180ChangeView = (TextView) findViewById(R.id.VIFO180Change);

        mdoChangeView = (TextView) findViewById(R.id.VMDOChange);
        mgoChangeView = (TextView) findViewById(R.id.VMGOChange);

        // The detail of the ship selected on the main screen (DataManager keeps MainActivity's
        // selection); null with none selected or its detail not loaded.
        co.telmero.model.Ship selected = co.telmero.manager.DataManager.getInstance().getSelectedShip();
        // Either link may be missing; in that case every text view keeps its layout text and the
        // chart starts empty.
        co.telmero.model.ShipDetail ship = selected == null ? null : selected.getDetail();
        if(ship != null) {

            // Without a price, bunkerPrice stays null and the history load below is not started.
            if (ship.getBunkerPrice() != null)   {

                bunkerPrice = ship.getBunkerPrice();

                co.telmero.manager.BunkerManager.getInstance().load(ship);

                vesselNameView.setText(getString(R.string.bunker_price));
                // Port text reads as two spaces, the port name and the note in parentheses, e.g. "
                // Rotterdam (spot)".
                portView.setText("  " + bunkerPrice.getPortName() + " (" + bunkerPrice.getPortNote() + ")");

                ifo380View.setText("  " + bunkerPrice.getIfo380Text());
                ifo180View.setText("  " + bunkerPrice.getIfo180Text());
                mdoView.setText("       " + bunkerPrice.getMdoText());
                mgoView.setText("       " + bunkerPrice.getMgoText());

                ifo380ChangeView.setText("  " + bunkerPrice.getIfo380ChangeText());
                ifo180ChangeView.setText("  " + bunkerPrice.getIfo180ChangeText());
                mdoChangeView.setText("  " + bunkerPrice.getMdoChangeText());
                mgoChangeView.setText("  " + bunkerPrice.getMgoChangeText());

                // Rising prices turn green and falling prices turn red; a change of exactly 0
                // keeps the color from the layout.
                if(bunkerPrice.getIfo380Change() > 0)
                    ifo380ChangeView.setTextColor(this.getResources().getColor(R.color.green)); else
                    if(bunkerPrice.getIfo380Change() < 0)
                        ifo380ChangeView.setTextColor(this.getResources().getColor(R.color.red));

                if(bunkerPrice.getIfo180Change() > 0)
                    ifo180ChangeView.setTextColor(this.getResources().getColor(R.color.green)); else
                    if(bunkerPrice.getIfo180Change() < 0)
                        ifo180ChangeView.setTextColor(this.getResources().getColor(R.color.red));

                if(bunkerPrice.getMdoChange() > 0)
                    mdoChangeView.setTextColor(this.getResources().getColor(R.color.green)); else
                    if(bunkerPrice.getMdoChange() < 0)
                        mdoChangeView.setTextColor(this.getResources().getColor(R.color.red));

                if(bunkerPrice.getMgoChange() > 0)
                    mgoChangeView.setTextColor(this.getResources().getColor(R.color.green)); else
                    if(bunkerPrice.getMgoChange() < 0)
                        mgoChangeView.setTextColor(this.getResources().getColor(R.color.red));
            }
        }

        // The banner ad is requested only when AdConfig.enabled is set; otherwise adView stays
        // null and the lifecycle methods skip it.
        if(co.telmero.manager.AdConfig.enabled)   {

            co.telmero.util.AdHelper.prepare();
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Chart appearance
        renderer.g();
        renderer.e();
        renderer.l();
        renderer.j();
        renderer.E();
        renderer.ab();
        renderer.Y();
        renderer.t();
        renderer.l(-1);
        renderer.J();
        renderer.L();
        renderer.q();

        LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart);

        // Remove all previous chart plot...
        chartContainer.removeAllViews();

        // Guards the chart constructor: it throws when either object is null or when
        // dataset.b() differs from renderer.c().
        if (dataset == null || renderer == null || dataset.b() != renderer.c()) {

            throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
        }
        org.achartengine.a.c lineChart = new org.achartengine.a.c(dataset, renderer);

        // The chart view is created only here; updateChart later changes the shared dataset and
        // renderer and calls chartView.f(), and never replaces this view.
        chartView = new org.achartengine.a_2(this, lineChart);
        chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        chartView.setOnClickListener(new BunkerChartClickListener(this));

        SegmentedRadioGroup segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        segmentText.setOnCheckedChangeListener(this);

        // On a fresh start bunkers is still empty, so this call returns at once; the chart fills
        // when setBunkers is called.
        updateChart(fuelType);
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        current = null;
        // current is cleared first, so no other code reaches this activity while it is being torn
        // down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause() and, in onResume, resumed only after
        // super.onResume().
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
