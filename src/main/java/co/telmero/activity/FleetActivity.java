/*
 * Shows fleets and their ships in a swipeable list backed by the SDK, and also serves as a fleet
 * picker for one ship. The intent extras read in onCreate select the mode: the top-level list when
 * fleetName is empty, one fleet's contents when fleetName is set, or picking a target fleet when
 * fromMmsi is nonzero, with "from" naming the action. loadSections fills the fleets array, and
 * onMenuItemSelected indexes that array by list position. Edits are direct SDK calls followed by
 * reloadItems. SDK notifications in onMessage refresh the list or close the screen when its fleet
 * disappears.
 */
package co.telmero.activity;


import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.SDKMessage;
import co.telmero.sdk.type.SdkFleet;
import co.telmero.sdk.type.SdkMenuList;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import app.map.MapBridge;
import popup.PopupMenuItem;

import java.util.List;

import app.base.ItemListActivity;

import app.list.InputValidator;
import app.list.ItemType;
import app.list.InputDialogs;
import app.list.ListItem;

import app.util.DeviceInfo;
import app.util.DrawableCache;

import app.ui.FleetItem;

public class FleetActivity extends ItemListActivity {
    /**
     * Last array loaded by loadSections. Entries with a nonzero mmsi are ships and entries with
     * mmsi 0 are categories. onMenuItemSelected relies on list position matching the index here.
     */
    public SdkFleet[] fleets;
    /**
     * Picker-mode choice, toggled in onItemClick. loadSections flags the matching entry, and
     * onDoneClicked sends its name, or an empty name when nothing is chosen.
     */
    public SdkFleet selectedFleet;
    /**
     * From the "fromMmsi" extra. 0 means normal browsing, and any other value switches the screen
     * into picker mode for that ship.
     */
    public int sourceMmsi;
    public String fleetName = "";
    /**
     * Either "ship_addto" or "ship_moveto" in picker mode. It chooses the SDK call in
     * onDoneClicked and the title in getTitleText.
     */
    public String fromAction = "";
    public SwipeMenuCreator swipeMenuCreator;

    /**
     * Built here so onCreate can install it, which it does only outside picker mode, so picker
     * rows have no swipe menu.
     */
    public FleetActivity() {
        swipeMenuCreator = this::buildItemMenu;
    }

    /**
     * Adds four 80dp buttons: remarks, on/off, rename, delete. Their order must match itemPosition
     * 0 to 3 in the category branch of onMenuItemSelected.
     */
    public static void buildCategoryMenu(SwipeMenu menu, Context context) {
        SwipeMenuItem item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(Color.rgb(165, 42, 42)));
        item.setWidth(DeviceInfo.dpToPx(80));
        item.setTitle(SDKInterface.GetString("COMMON_REMARKS"));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);

        item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
        item.setWidth(DeviceInfo.dpToPx(80));
        item.setTitle(SDKInterface.GetString("COMMON_ON_OFF"));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);

        item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(Color.rgb(102, 51, 153)));
        item.setWidth(DeviceInfo.dpToPx(80));
        item.setTitle(SDKInterface.GetString("COMMON_RENAME"));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);

        item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        item.setWidth(DeviceInfo.dpToPx(80));
        item.setTitle(SDKInterface.GetString("COMMON_DELETE"));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }

    /**
     * Adds remarks, move, rename and delete, in the order the ship branch of onMenuItemSelected
     * expects for itemPosition 0 to 3.
     */
    public static void buildShipMenu(SwipeMenu menu, Context context) {
        SwipeMenuItem item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(Color.rgb(165, 42, 42)));
        item.setWidth(DeviceInfo.dpToPx(80));
        item.setTitle(SDKInterface.GetString("COMMON_REMARKS"));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);

        item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
        item.setWidth(DeviceInfo.dpToPx(80));
        item.setTitle(SDKInterface.GetString("COMMON_MOVE"));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);

        item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(Color.rgb(102, 51, 153)));
        item.setWidth(DeviceInfo.dpToPx(80));
        item.setTitle(SDKInterface.GetString("COMMON_RENAME"));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);

        item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        item.setWidth(DeviceInfo.dpToPx(80));
        item.setTitle(SDKInterface.GetString("COMMON_DELETE"));
        item.setTitleSize(15);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }

    /**
     * Picks the menu by row view type, so category and ship rows get different buttons. Any other
     * row type gets an empty menu.
     */
    private void buildItemMenu(SwipeMenu menu) {
        if (menu.getViewType() == ItemType.ITEM_FLEET_CAT.ordinal()) {
            buildCategoryMenu(menu, this);
        } else if (menu.getViewType() == ItemType.ITEM_FLEET_SHIP.ordinal()) {
            buildShipMenu(menu, this);
        }
    }

    /**
     * Positions 0 and 1 match the ids given in onAddClicked: create a new fleet, or sync.
     */
    private boolean onAddMenuItemSelected(int position, PopupMenuItem item) {
        if (position == 0) {
            showNameDialog(null, true);
        } else if (position == 1) {
            syncFleets();
        }
        return true;
    }

    /**
     * In picker mode the add icon creates a fleet directly. Otherwise it offers the new-or-sync
     * popup.
     */
    private void onAddClicked(View view) {
        if (sourceMmsi != 0) {
            showNameDialog(null, true);
        } else {
            showMenu(view, new SdkMenuList(
                            new String[]{SDKInterface.GetString("fleet_new"), SDKInterface.GetString("fleet_sync")},
                            new int[]{0, 1}),
                    this::onAddMenuItemSelected);
        }
    }

    /**
     * Closes the screen whichever action ran. For example, with "ship_moveto" and nothing
     * selected, MoveFleetShip receives the bytes of an empty name.
     */
    private void onDoneClicked(View view) {
        String selectedName = selectedFleet == null ? "" : selectedFleet.name;
        if (fromAction.equals("ship_addto")) {
            sdk.AddFleetShip(selectedName.getBytes());
        } else if (fromAction.equals("ship_moveto")) {
            sdk.MoveFleetShip(sourceMmsi, selectedName.getBytes());
        }
        finish();
    }

    /**
     * Runs only from the dialog's OK button, after the user confirms deletion of a non-empty
     * fleet.
     */
    private void onDeleteConfirmed(SdkFleet fleet, DialogInterface dialog, int which) {
        sdk.DeleteFleet(fleet.name.getBytes());
        reloadItems();
    }

    /**
     * Opens a fresh instance of this screen in picker mode for the swiped ship.
     */
    public final void startMoveShip(SdkFleet ship) {
        Intent intent = new Intent(this, FleetActivity.class);
        intent.putExtra("from", "ship_moveto");
        intent.putExtra("fromMmsi", ship.mmsi);
        startActivity(intent);
    }

    /**
     * Refresh results reload only when obj equals "1", and the reload is skipped while a row is
     * being swiped. A finished sync asks for a refresh, whose notification then reloads the list.
     * An update closes this screen when the fleet it shows no longer exists.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg.what == SDKMessage.kFleetRefreshOKNotification.ordinal()) {
            if (msg.obj.equals("1")) {
                reloadUnlessSwiping();
            }
        } else if (msg.what == SDKMessage.kFleetSyncOKNotification.ordinal()) {
            sdk.RefreshFleet();
        } else if (msg.what == SDKMessage.kFleetUpdateOKNotification.ordinal()) {
            if (isFleetRemoved()) {
                finish();
            } else {
                reloadItems();
            }
        }
    }

    /**
     * The validator always accepts, so the SDK add or rename happens inside isValid and onValid
     * then reloads. Renaming (isNew false) needs a non-null fleet, whose name also prefills the
     * field; a new fleet starts blank.
     */
    public final void showNameDialog(final SdkFleet fleet, final boolean isNew) {

        InputValidator validator = new InputValidator() {
            @Override
            public boolean isValid(String input) {
                if (isNew) {
                    sdk.AddFleet(input.getBytes());
                } else sdk.RenameFleet(fleet.name.getBytes(), input.getBytes());
                return true;
            }

            @Override
            public void onValid() {
                reloadItems();
            }
        };

        InputDialogs.showEditDialog(this, SDKInterface.GetString(isNew ? "fleet_new" : "COMMON_RENAME"),
                isNew ? "" : fleet.name, validator);

    }

    /**
     * Prefills the fleet's current remark and stores the edited text through RemarkFleet, keyed by
     * fleet name.
     */
    public final void showFleetRemarkDialog(final SdkFleet fleet) {
        InputValidator validator = new InputValidator() {
            @Override
            public boolean isValid(String input) {
                sdk.RemarkFleet(fleet.name.getBytes(), input.getBytes());
                return true;
            }

            @Override
            public void onValid() {
                reloadItems();
            }
        };

        InputDialogs.showEditDialog(this, SDKInterface.GetString("COMMON_REMARKS"),
                 fleet.remark , validator);
    }

    /**
     * Ship remarks are keyed by mmsi rather than by name.
     */
    public final void showShipRemarkDialog(final SdkFleet ship) {
        InputValidator validator = new InputValidator() {
            @Override
            public boolean isValid(String input) {
                sdk.RemarkFleetShip(ship.mmsi, input.getBytes());
                return true;
            }

            @Override
            public void onValid() {
                reloadItems();
            }
        };

        InputDialogs.showEditDialog(this, SDKInterface.GetString("COMMON_REMARKS"),
                ship.remark, validator);
    }

    /**
     * Renames the ship by mmsi, prefilled with its current name.
     */
    public final void showShipRenameDialog(final SdkFleet ship) {
        InputValidator validator = new InputValidator() {
            @Override
            public boolean isValid(String input) {
                sdk.RenameFleetShip(ship.mmsi, input.getBytes());
                return true;
            }

            @Override
            public void onValid() {
                reloadItems();
            }
        };

        InputDialogs.showEditDialog(this, SDKInterface.GetString("COMMON_RENAME"),
                ship.name, validator);
    }

    /**
     * Shows the swipe hint only until the user first opens a swipe menu, which makes onSwipeOpened
     * write "1" to userSwapped. It also needs at least one loaded entry.
     */
    public final void showOperationTip() {
        if (!SDKInterface.GetConf("userSwapped").isEmpty() || (fleets == null || fleets.length <= 0))
            return;
        appState.showNotice(SDKInterface.GetString("fleet_op_tip"));
    }

    /**
     * Only requests a refresh; the new data arrives later through onMessage.
     */
    @Override
    public void onRefresh() {
        sdk.RefreshFleet();
    }

    /**
     * Picker mode loads GetFleets(false), the top level loads GetFleets(true), and a drilled-in
     * screen loads only its named fleet. A previous selection is re-flagged only when both name
     * and mmsi match a fresh entry.
     */
    @Override
    public List loadSections() {
        setListTitle(getTitleText());

        if (sourceMmsi == 0) {
            if (fleetName.isEmpty()) {
                fleets = sdk.GetFleets(true);
            } else {
                fleets = sdk.GetFleet(fleetName.getBytes());
            }
        } else fleets = sdk.GetFleets(false);

        if (selectedFleet != null) {
            for (SdkFleet fleet : fleets) {
                if (fleet.name.equals(selectedFleet.name) && fleet.mmsi == selectedFleet.mmsi) {
                    fleet.isSelected = true;
                }
            }
        }

        return FleetItem.fromFleets(fleets);
    }

    /**
     * A nonzero mmsi marks a ship row. For categories, on/off passes the current hidden flag to
     * ShowFleet and reloads at once.
     */
    @Override
    public void onMenuItemSelected(int position, int itemPosition) {
        SdkFleet fleet = fleets[position];
        if (fleet.mmsi != 0) { // item is ship
            if (itemPosition == 0) {
                showShipRemarkDialog(fleet);
            } else if (itemPosition == 1) {
                startMoveShip(fleet);
            } else if (itemPosition == 2) {
                showShipRenameDialog(fleet);
            } else if (itemPosition == 3) {
                deleteShip(fleet);
            }
        } else { // item is category
            if (itemPosition == 0) {
                showFleetRemarkDialog(fleet);
            } else if (itemPosition == 1) {
                sdk.ShowFleet(fleet.name.getBytes(), fleet.hidden);
                reloadItems();
            } else if (itemPosition == 2) {
                showNameDialog(fleet, false);
            } else if (itemPosition == 3) {
                confirmDelete(fleet);
            }
        }
    }

    /**
     * Records that the user has swiped, which permanently suppresses showOperationTip.
     */
    @Override
    public void onSwipeOpened() {
        SDKInterface.WriteConf("userSwapped", "1");
    }

    /**
     * In picker mode a tap selects a fleet, and tapping the selected fleet again clears it;
     * equality here is by name only. Outside picker mode a ship opens the map as the current ship,
     * and a category opens a drilled-in screen only when its count is above 0.
     */
    @Override
    public void onItemClick(ListItem item) {
        if (sourceMmsi != 0) {
            SdkFleet fleet = (SdkFleet) item.getLeadingTag();
            if (selectedFleet != null && selectedFleet.name.equals(fleet.name)) {
                selectedFleet = null;
            } else selectedFleet = fleet;

            reloadItems();
            return;
        }

        SdkFleet fleet = (SdkFleet) item.getLeadingTag();
        if (fleet.mmsi != 0) {
            sdk.SetCurrShip(fleet.mmsi, true);
            startActivity(new Intent(this, MapActivity.class));
        } else {
            if (fleet.count > 0) {
                Intent intent = new Intent(this, FleetActivity.class);
                intent.putExtra("fleetName", fleet.name);
                startActivity(intent);
            }
        }

    }

    /**
     * Missing extras are normalised to empty strings so later isEmpty and equals calls have a
     * value. The add icon appears at the top level or whenever a from action is given. The done
     * icon appears only in picker mode. Outside picker mode the top level also starts
     * SyncFleet(true), and an ad shows when 3 or more entries load. The local fleets array there
     * does not touch the field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        fleetName = intent.getStringExtra("fleetName");
        fromAction = intent.getStringExtra("from");
        sourceMmsi = intent.getIntExtra("fromMmsi", 0);

        if (fleetName == null) {
            fleetName = "";
        }
        if (fromAction == null) {
            fromAction = "";
        }

        if (sourceMmsi == 0) {
            setMenuCreator(swipeMenuCreator);
        }

        if (fleetName.isEmpty() || !fromAction.isEmpty()) {
            ImageView addIcon = getActionIcon();
            addIcon.setVisibility(View.VISIBLE);
            addIcon.setImageDrawable(DrawableCache.loadDrawable(this, "fleet_add"));
            addIcon.setOnClickListener(this::onAddClicked);

        }

        if (sourceMmsi != 0) {
            ImageView doneIcon = getSecondIcon();
            doneIcon.setVisibility(View.VISIBLE);
            doneIcon.setImageDrawable(DrawableCache.loadDrawable(this, "fleet_done"));
            doneIcon.setOnClickListener(this::onDoneClicked);

        } else {
            SdkFleet[] fleets;
            if (fleetName.isEmpty()) {
                fleets = sdk.GetFleets(true);
                sdk.SyncFleet(true);
            } else fleets = sdk.GetFleet(fleetName.getBytes());

            if (fleets.length >= 3) {
                showAd();
            }
        }

    }

    /**
     * Closes a drilled-in screen whose fleet was deleted while this screen was in the background,
     * before the tip can show.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isFleetRemoved()) {
            finish();
            return;
        }

        if (sourceMmsi == 0) {
            showOperationTip();
        }
    }

    /**
     * Applies only to a drilled-in screen outside picker mode. It is true when the SDK returns no
     * entries for fleetName.
     */
    public final boolean isFleetRemoved() {
        return sourceMmsi == 0 && !fleetName.isEmpty() && sdk.GetFleet(fleetName.getBytes()).length == 0;
    }

    /**
     * Syncing needs a logged-in user, so otherwise the login screen opens instead.
     */
    public final void syncFleets() {
        if (!sdk.IsLogin()) {
            MapBridge.openLogin(this, null, 0);
        } else sdk.SyncFleet(false);
    }

    /**
     * Examples: a drilled-in fleet "A" is titled "A", the top level uses the SDK's own title, and
     * picker mode with "ship_moveto" shows the move-to string. Any other picker action gets an
     * empty title.
     */
    public final String getTitleText() {
        if (sourceMmsi == 0) {
            return !fleetName.isEmpty() ? fleetName : sdk.GetMyFleetTitle();
        } else {
            if (fromAction.equals("ship_addto")) {
                return SDKInterface.GetString("COMMON_ADDTO");
            } else if (fromAction.equals("ship_moveto")) {
                return SDKInterface.GetString("COMMON_MOVETO");
            }
        }
        return "";
    }

    /**
     * An empty fleet (count 0) is deleted without asking. Otherwise the deletion is wired to the
     * dialog's negative button, labelled OK, while the positive button, labelled Cancel, just
     * dismisses.
     */
    public final void confirmDelete(final SdkFleet fleet) {
        if (fleet.count == 0) {
            sdk.DeleteFleet(fleet.name.getBytes());
            reloadItems();
            return;
        }

        AlertDialog deleteDialog = new AlertDialog.Builder(this).setTitle(SDKInterface.GetString("COMMON_DELETE"))
                .setMessage(SDKInterface.GetString(fleet.count > 0 ? "fleet_del_cat_msg" : "fleet_del_cat_tip"))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(SDKInterface.GetString("COMMON_CANCEL"), null)
                .setNegativeButton(SDKInterface.GetString("COMMON_OK"), (dialog, which) -> onDeleteConfirmed(fleet, dialog, which))
                .create();
        deleteDialog.show();
    }

    /**
     * Ships are deleted by mmsi with no confirmation step.
     */
    public final void deleteShip(SdkFleet ship) {
        sdk.DeleteFleetShip(ship.mmsi);
        reloadItems();
    }
}
