/*
 * Drives the account screens end to end through Robolectric. Each test starts the map screen,
 * reaches settings, and moves through the login, register, account, career, password and admin
 * screens by tapping list rows by title. It then checks both the SDK's login state and what the
 * server created for this test holds. Server answers arrive on other threads, so each step that
 * waits on one uses waitFor, while plain taps only need idle. Screens are opened with next, which
 * fails unless the expected screen was the one requested.
 */
package co.telmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.base.ItemListActivity;

import co.telmero.activity.AccountActivity;
import co.telmero.activity.AdminActivity;
import co.telmero.activity.CareerActivity;
import co.telmero.activity.FleetActivity;
import co.telmero.activity.LoginActivity;
import co.telmero.activity.MapActivity;
import co.telmero.activity.ModifyPwdActivity;
import co.telmero.activity.RegisterActivity;
import co.telmero.activity.SectionListActivity;
import co.telmero.activity.SettingsActivity;
import co.telmero.sdk.SDKInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Registering, logging in, the account page, career, password, logging out and the admin lists. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Harness {

    /**
     * Each row becomes "title|value", for example "Career|Shipbroker", so a test can assert a
     * title and its value together with contains.
     */
    static List<String> rows(ItemListActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.listManager.adapter.getCount(); i++) out.add(a.getItem(i).getTitle() + "|" + a.getItem(i).getValue());
        return out;
    }

    /**
     * Only the first row whose title matches exactly is tapped, and the looper then runs once so
     * the click's handlers finish before returning. If no row matches, the AssertionError lists
     * every row to show what the screen had.
     */
    static void tapRow(ItemListActivity a, String title) {
        for (int i = 0; i < a.listManager.adapter.getCount(); i++) {
            if (a.getItem(i).getTitle().equals(title)) {
                a.onItemClick(a.getItem(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(a));
    }

    /** Fills the edit rows in order, as typing into them does. */
    static void fill(ItemListActivity a, String... values) {
        // Values go to rows 1, 2 and on, so row 0 is never written: three values fill rows 1 to 3.
        // The order must match the screen's rows, as in register's email, name, password, repeat.
        for (int i = 0; i < values.length; i++) a.getItem(i + 1).setValue(values[i]);
    }

    static String latestMessage() {
        // The latest dialog is cast to AlertDialog, so this fails if no dialog was shown or the
        // last one is another kind.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    static SettingsActivity settings(MapActivity map) {
        map.findViewById(co.telmero.FindShip2.R.id.settings).performClick();
        return next(map, SettingsActivity.class);
    }

    static RegisterActivity register(SettingsActivity settings, String name, String password, String repeat) {
        // The route to registering goes from the settings "Log in" row, through the login screen's
        // action text, to the register screen. The register screen is returned without waiting:
        // callers wait on isFinishing for success or read latestMessage for a rejection.
        tapRow(settings, "Log in");
        LoginActivity login = next(settings, LoginActivity.class);
        login.getActionText().performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        fill(reg, name + "@mail.example", name, password, repeat);
        tapRow(reg, "Submit");
        return reg;
    }

    @Test
    public void registerLogInAccountPageAndLogOut() {
        MapActivity map = startMap();
        SettingsActivity settings = settings(map);
        RegisterActivity reg = register(settings, "alice", "secret1", "secret1");
        waitFor(reg::isFinishing);
        assertTrue(SDKInterface.GetInstance().IsLogin());
        // The settings rows are rebuilt after logging in, so a row that depends on login state is
        // found under its current title.
        settings.reloadItems();
        tapRow(settings, "My account");
        AccountActivity account = next(settings, AccountActivity.class);
        // The account rows fill only after the server answers, so the email row is waited for
        // before the other rows are checked.
        waitFor(() -> rows(account).contains("Email|alice@mail.example"));
        assertTrue(rows(account).contains("Account|alice"));
        tapRow(account, "Career");
        CareerActivity career = next(account, CareerActivity.class);
        tapRow(career, "Shipbroker");
        // The choice counts as applied once the fifth row gets an icon.
        waitFor(() -> career.getItem(4).getIcon() != null);
        // The career screen stays on top and the account screen is never resumed by Android here,
        // so onResume is called by hand to reload its rows.
        account.onResume();
        waitFor(() -> rows(account).contains("Career|Shipbroker"));
        tapRow(account, "Log out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button confirms the logout, the SDK must report logged out and the
        // account screen must be closing.
        idle();
        assertFalse(SDKInterface.GetInstance().IsLogin());
        assertTrue(account.isFinishing());
        settings.reloadItems();
        tapRow(settings, "Log in");
        LoginActivity login = next(settings, LoginActivity.class);
        fill(login, "alice", "secret1");
        tapRow(login, "Log in");
        waitFor(login::isFinishing);
        assertEquals("alice", SDKInterface.GetInstance().GetUserAccount());
    }

    @Test
    public void wrongPasswordMismatchedRepeatAndUsedName() {
        MapActivity map = startMap();
        SettingsActivity settings = settings(map);
        // No waitFor comes before the message check, so the mismatch is caught and shown within
        // tapRow's idle, before any server answer.
        register(settings, "bob", "pw1", "pw2");
        assertEquals("The passwords differ.", latestMessage());
        RegisterActivity reg = register(settings, "bob", "pw1", "pw1");
        waitFor(reg::isFinishing);
        // The account is logged out directly through the SDK, so the third registration with the
        // same name reaches the server and is refused as taken.
        SDKInterface.GetInstance().Logout();
        RegisterActivity again = register(settings, "bob", "pw1", "pw1");
        // The progress indicator going away marks the server's answer arriving.
        waitFor(() -> !again.isProgressShowing());
        assertEquals("That user name is taken.", latestMessage());
        assertFalse(again.isFinishing());
        again.finish();
        tapRow(settings, "Log in");
        LoginActivity login = next(settings, LoginActivity.class);
        fill(login, "bob", "nope");
        tapRow(login, "Log in");
        waitFor(() -> !login.isProgressShowing());
        assertEquals("Wrong account or password.", latestMessage());
        assertFalse(SDKInterface.GetInstance().IsLogin());
        // Row index 5 of the login screen opens a mail intent that has data but no component, so
        // nextIntent is used instead of next.
        login.onItemClick(login.getItem(5));
        android.content.Intent mail = nextIntent(login);
        assertEquals("mailto:feedback@support.example", mail.getData().toString());
        assertEquals("Forgotten password", mail.getStringExtra(android.content.Intent.EXTRA_SUBJECT));
    }

    @Test
    public void passwordChangeChecksTheOldOne() {
        MapActivity map = startMap();
        SettingsActivity settings = settings(map);
        waitFor(register(settings, "carol", "old", "old")::isFinishing);
        settings.reloadItems();
        tapRow(settings, "My account");
        AccountActivity account = next(settings, AccountActivity.class);
        // More than four rows means the account details have arrived.
        waitFor(() -> rows(account).size() > 4);
        tapRow(account, "Change password");
        ModifyPwdActivity pwd = next(account, ModifyPwdActivity.class);
        // The three values are the current, new and repeated password.
        fill(pwd, "wrong", "new", "new");
        tapRow(pwd, "Submit");
        waitFor(() -> !pwd.isProgressShowing());
        assertEquals("The current password is wrong.", latestMessage());
        // The same screen is filled and submitted again, so a wrong current password must leave it
        // open.
        fill(pwd, "old", "new", "new");
        tapRow(pwd, "Submit");
        waitFor(pwd::isFinishing);
        SDKInterface.GetInstance().Logout();
        // Logging in with the new password shows the change reached the server.
        SDKInterface.GetInstance().Login("carol", "new");
        waitFor(() -> SDKInterface.GetInstance().IsLogin());
    }

    @Test
    public void adminListsNeedALoginAndCountWhatTheServerHolds() {
        MapActivity map = startMap();
        SettingsActivity settings = settings(map);
        tapRow(settings, "Administration");
        AdminActivity admin = next(settings, AdminActivity.class);
        // Without a login the admin screen still opens but shows this message.
        assertEquals("Please log in to use this.", latestMessage());
        admin.finish();
        waitFor(register(settings, "dave", "pw", "pw")::isFinishing);
        tapRow(settings, "Administration");
        AdminActivity lists = next(settings, AdminActivity.class);
        waitFor(() -> rows(lists).contains("Ships|7"));
        // The server is new for each test, so the single registration above gives an account count
        // of 1.
        assertTrue(rows(lists).contains("Accounts|1"));
        tapRow(lists, "Ships");
        SectionListActivity types = next(lists, SectionListActivity.class);
        assertTrue(rows(types).contains("Cargo|3"));
    }

    @Test
    public void fleetSyncNeedsALogin() {
        MapActivity map = startMap();
        map.findViewById(co.telmero.FindShip2.R.id.fleet).performClick();
        FleetActivity fleets = next(map, FleetActivity.class);
        // While logged out, choosing sync must open the login screen, which is closed at once.
        fleets.getActionIcon().performClick();
        choose(fleets, "Sync fleets");
        next(fleets, LoginActivity.class).finish();
        SDKInterface.GetInstance().AddFleet("Tugs".getBytes());
        SettingsActivity settings = settings(map);
        waitFor(register(settings, "erin", "pw", "pw")::isFinishing);
        fleets.onResume();
        fleets.getActionIcon().performClick();
        choose(fleets, "Sync fleets");
        // The fleet created through the SDK before registering must end up in the new account's
        // fleets on the server.
        waitFor(() -> server.accounts.get("erin").fleets.contains("Tugs"));
    }
}
