/*
 * Opens the older ship screen for one vessel and follows its radial menu to documents, photos and
 * sharing, checking each screen against the test server's data. openShip taps the vessel twice on
 * the older map. radial opens the floating menu and taps an item by index: 0 for documents, 1 for
 * photos and 2 for sharing. A vessel with no documents or photos on the server shows each screen's
 * defaults. Large photos are compared by identity with the bitmaps ImageCache holds for their
 * URLs.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.manager.DataManager;
import co.telmero.manager.ShipManager;
import co.telmero.model.Ship;
import co.telmero.util.ImageCache;

import com.google.android.gms.maps.model.Marker;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The older ship screen, reached by tapping a ship twice on the older main screen, and its documents and photos. */
@RunWith(RobolectricTestRunner.class)
public class ShipScreensTest extends Harness {

    /** Taps the ship's icon (drawn above its position) on the older map twice: selects it, then opens the ship screen. */
    static ShipActivity openShip(int mmsi) {
        MainActivity main = startOldMain();
        for (int i = 0; i < 2; i++) {
            // A copy is iterated because a tap can change the marker list; in each pass only the
            // first matching marker is tapped.
            for (Marker m : new ArrayList<>(main.map.markers)) {
                if (main.getShipForMarker(m) != null && main.getShipForMarker(m).getMmsi() == mmsi) {
                    Point p = main.map.getProjection().toScreenLocation(m.getPosition());
                    tap(main.map.view, p.x, p.y - 2);
                    break;
                }
            }
        }
        // The second tap starts the ship screen, which next returns.
        return next(main, ShipActivity.class);
    }

    /** Taps the rudder, then the radial menu's item, each once the menu's animation is over. */
    static void radial(ShipActivity ship, int item) {
        ViewGroup content = ship.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // The rudder is the FloatingActionButton placed directly in the content view.
            if (content.getChildAt(i) instanceof FloatingActionButton) content.getChildAt(i).performClick();
        }
        // One second of main-looper time lets the opening animation finish; the assert then checks
        // that the menu really opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ship.actionMenu.isOpen());
        ship.actionMenu.getSubActionItems().get(item).view.performClick();
        // Another second lets the item's click and the closing animation complete before the
        // caller looks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(View root, int id) {
        // Trimmed, so values compare without surrounding spaces.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static List<String> rows(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh, with no view to recycle, just to read its title.
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.ItemTitle));
        }
        return titles;
    }

    @Test
    public void shipScreenShowsTheServersDetailAndSharesTheShip() {
        ShipActivity ship = openShip(563012345);
        // The IMO field fills only once the server's detail has arrived, so it marks the whole
        // screen as filled.
        waitFor(() -> text(ship, R.id.VImo).equals("9700001"));
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.VName, R.id.VCallsign, R.id.VType, R.id.VFlag, R.id.VImo, R.id.VMmsi, R.id.VLength, R.id.VWidth,
                R.id.VDepth, R.id.VBuild, R.id.VDwt, R.id.VGrosston, R.id.VLat, R.id.VLon, R.id.VCourse, R.id.VTruehead, R.id.VSpeed,
                R.id.VDraught, R.id.VStatus, R.id.VDest, R.id.VEta, R.id.VTime}) shown.add(text(ship, id));
        // Coordinates are degrees and decimal minutes: 1°12.600'N is 1 + 12.6 / 60 = 1.21°.
        assertEquals(List.of("STRAITS PIONEER", "9VAB1", "70", "SG", "9700001", "563012345", "229 m", "32 m", "19.5 m", "2015",
                "82000 t", "44000", "1°12.600'N", "103°55.200'E", "245°", "246°", "12.4 kn", "12.1 m", "Under way using engine",
                "SINGAPORE", "12-18 06:00", "2025-12-06 05:46 UTC"), shown);
        radial(ship, 2);
        // Sharing starts a chooser, and the share intent itself travels in its EXTRA_INTENT.
        Intent share = shadowOf(ship).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("STRAITS PIONEER\nMMSI: 563012345"));
    }

    @Test
    public void documentsOpenTheirDetailAndTheFleet() {
        ShipActivity ship = openShip(563012345);
        radial(ship, 0);
        ShipDocumentActivity docs = next(ship, ShipDocumentActivity.class);
        AdapterView<?> list = docs.findViewById(R.id.docListView);
        // Four rows: the three fixed sections plus the fleet row the server's data adds.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(List.of("Registration", "Dimensions", "Companies", "Ship manager's fleet"), rows(list));
        // Position 1 opens the Dimensions detail; position 3 opens the fleet screen instead of a
        // detail.
        list.performItemClick(null, 1, 1);
        ShipDocumentDetailActivity detail = next(docs, ShipDocumentDetailActivity.class);
        AdapterView<?> items = detail.findViewById(R.id.docDetailListView);
        assertEquals("Dimensions", text(detail, R.id.VName));
        // The first Dimensions item is the 229 m length also shown on the ship screen.
        assertEquals("229 m", text(items.getAdapter().getView(0, null, items), R.id.ItemText));
        list.performItemClick(null, 3, 3);
        ShipDocumentFleetActivity fleet = next(docs, ShipDocumentFleetActivity.class);
        assertEquals("Ship manager's fleet", text(fleet, R.id.VName));
        assertEquals(List.of("LIBERIAN STAR", "MARSHALL BAY", "NORTH SEA SPIRIT"), rows(fleet.findViewById(R.id.docListView)));
    }

    @Test
    public void photoOpensBig() {
        ShipActivity ship = openShip(563012345);
        radial(ship, 1);
        ShipPhotoActivity photos = next(ship, ShipPhotoActivity.class);
        waitFor(() -> photos.photoGrid.getAdapter().getCount() == 3);
        // Grid position 1 is the second photo: the big screen reads 2/3 and shows the bitmap
        // cached for photo number 2, so URL numbers start at 1.
        photos.photoGrid.performItemClick(null, 1, 1);
        ShipPhotoBigActivity big = next(photos, ShipPhotoBigActivity.class);
        // The loading view hides once the big photo has arrived.
        waitFor(() -> big.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        assertEquals("2/3", text(big, R.id.page));
        assertSame(big(2), shown(big.imageSwitcher));
    }

    @Test
    public void galleryShowsTheVesselsPhotos() {
        openShip(563012345);
        ShipGalleryActivity gallery = Robolectric.buildActivity(ShipGalleryActivity.class).setup().get();
        // The wait needs three photos listed and photo 1 downloaded and shown; the same Bitmap
        // instance shows the cached image is the one displayed.
        waitFor(() -> gallery.adapter.getCount() == 3 && big(1) != null && shown(gallery.imageSwitcher) == big(1));
        assertEquals("STRAITS PIONEER (563012345)", text(gallery, R.id.VName));
    }

    @Test
    public void withoutDocumentsOrPhotosTheScreensKeepTheirDefaults() {
        ShipActivity ship = openShip(538007777);
        // The current ship is captured before the menu opens, so the waits below follow this
        // vessel's own state.
        Ship marshall = DataManager.getInstance().getCurrentShip();
        radial(ship, 0);
        ShipDocumentActivity docs = next(ship, ShipDocumentActivity.class);
        // Once the documents request has finished, only the three default rows remain.
        waitFor(() -> !marshall.isDocumentsRequested());
        assertEquals(List.of("Registration", "Dimensions", "Companies"), rows(docs.findViewById(R.id.docListView)));
        // The current list object is kept so the wait below can see it replaced, by identity, when
        // the photo request completes.
        List<String> none = marshall.getPhotos();
        radial(ship, 1);
        ShipPhotoActivity photos = next(ship, ShipPhotoActivity.class);
        waitFor(() -> marshall.getPhotos() != none);
        assertEquals(0, photos.photoGrid.getAdapter().getCount());
        ShipGalleryActivity gallery = Robolectric.buildActivity(ShipGalleryActivity.class).setup().get();
        // When loading ends with no photos, the gallery shows the not_found drawable.
        waitFor(() -> ShipManager.getInstance().getCurrentVessel().isPhotosLoaded());
        assertEquals(R.drawable.not_found, shadowOf(((ImageView) gallery.imageSwitcher.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    /** STRAITS PIONEER's large photo n, as downloaded. */
    Bitmap big(int n) {
        // Null until the photo has been downloaded into the cache.
        return ImageCache.get(server.url() + "/old/photo/big/563012345/" + n + ".png");
    }

    /**
     * The image the switcher was last given, or null. Robolectric's ViewAnimator shadow keeps its own displayed
     * child, so every image lands in the switcher's second view.
     */
    static Bitmap shown(ImageSwitcher switcher) {
        Drawable d = ((ImageView) switcher.getChildAt(1)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }
}
