/*
 * Common base for the app's activities. onCreate fetches the SDK, MapBridge and Firebase Analytics
 * singletons, and onResume registers the activity with MapBridge. The activity also owns at most
 * one progress HUD and one popup menu reference, shows them on the UI thread and dismisses both on
 * destroy. Handler messages are routed to the overridable onMessage. showMenuAt reads appState
 * when given a point, so it needs onCreate to have run.
 */
package app.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.type.SdkMenuList;
import co.telmero.sdk.type.SdkSize;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import app.map.MapBridge;
import app.util.DeviceInfo;
import app.util.ToastUtil;
import popup.BasePopupMenu;
import popup.PopupMenu;
import popup.PopupMenuItem;

public abstract class BaseSdkActivity extends FragmentActivity {
    public SDKInterface sdk;
    public MapBridge appState;
    public FirebaseAnalytics analytics;

    /**
     * Forwards messages to the activity while it is still alive.
     */
    public static class MessageHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed activity reachable. Messages
         * that arrive after the activity is collected are dropped.
         */
        public WeakReference activityRef;

        public MessageHandler(BaseSdkActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseSdkActivity activity = (BaseSdkActivity) activityRef.get();
            if (activity != null) {
                activity.onMessage(msg);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * activity.
     */
    public final Handler handler = new MessageHandler(this);

    public KProgressHUD progressHud;
    public PopupMenu popupMenu;

    public void onMessage(Message msg) {
    }

    /**
     * A HUD that exists but is not showing is left referenced rather than cleared.
     */
    private void dismissProgressDialog() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    public final void dismissPopup() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * Overwrites progressHud without dismissing the old one, which is why showLoading hides first.
     * Cancellable lets the user dismiss it with back.
     */
    private void showProgressDialog(String message) {
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setDimAmount(0.5f)
                .setLabel(message)
                .show();
    }

    private void showToast(String message) {
        ToastUtil.showToast(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Posted through runOnUiThread so any thread may call it.
     */
    public void hideProgress() {
        runOnUiThread(this::dismissProgressDialog);
    }

    public boolean isProgressShowing() {
        return progressHud != null && progressHud.isShowing();
    }

    public void postMessage(int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    /**
     * Both steps go through runOnUiThread. They run immediately on the UI thread or are queued in
     * order from others, so the hide always precedes the new show.
     */
    public void showLoading(String message) {
        hideProgress();
        runOnUiThread(() -> showProgressDialog(message));
    }

    /**
     * Example: title "Error" and message "Timeout" give the toast "Error\nTimeout". A null title
     * with "Saved" gives "Saved". Both empty show nothing, though the progress is still hidden.
     */
    public void showMessage(String title, String message) {
        hideProgress();
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        if (title.isEmpty() && message.isEmpty()) {
            return;
        }
        if (title.isEmpty()) {
            title = message;
        } else if (!message.isEmpty()) {
            title += "\n" + message;
        }

        // Copied into a local that is never reassigned so the lambda can capture it.
        String msg = title;
        runOnUiThread(() -> showToast(msg));
    }

    public void showMenu(View anchorView, SdkMenuList menuList, BasePopupMenu.OnItemClickListener listener) {
        showMenuAt(anchorView, null, null, menuList, listener);
    }

    public void showMenuAt(
            View anchorView,
            Rect rect, Point point,
            SdkMenuList menuList, BasePopupMenu.OnItemClickListener listener) {
        // Replaces popupMenu without dismissing a previously shown menu.
        popupMenu = new PopupMenu(this);

        popupMenu.setOnItemClickListener(listener);
        popupMenu.setStyle(1);

        // titles and tags are read as parallel arrays, so tags must be at least as long as titles.
        List menuItems = new ArrayList(menuList.titles.length);

        for (int i = 0; i < menuList.titles.length; i++) {
            PopupMenuItem m = new PopupMenuItem(menuList.titles[i]);
            m.setTag(menuList.tags[i]);
            menuItems.add(m);
        }

        popupMenu.setItems(menuItems);
        // The point path also needs a non-null rect. showMenu passes both as null and so always
        // anchors to the view.
        if (point != null) {
            // Example: point.y 1000, rect height 80, menu 400, screen 1920 gives 1000+40+400=1440,
            // so the menu opens below at y 1040. At point.y 1600 the sum is 2040, so it opens
            // above at 1600-400-40=1160.
            int menuHeight = popupMenu.getMenuHeight();
            SdkSize screen = appState.getScreenSize();

            // Open below the point if the menu fits on screen, otherwise above it
            if (point.y + (rect.height() >> 1) + menuHeight <= screen.height) {
                popupMenu.setDirection(0);
                popupMenu.showAtLocation(anchorView, Gravity.NO_GRAVITY, point.x, point.y + rect.height() / 2);
            } else {
                popupMenu.setDirection(3);
                popupMenu.showAtLocation(anchorView, Gravity.NO_GRAVITY, point.x, point.y - menuHeight - rect.height() / 2);
            }
        } else {
            popupMenu.show(anchorView);
        }
    }

    private static final int REQ_PIC_INTENT = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code deletes the temp file, whatever resultCode says.
        if (requestCode == REQ_PIC_INTENT) {
            DeviceInfo.deleteTempFile();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissPopup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = SDKInterface.GetInstance();
        appState = MapBridge.getInstance();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        dismissPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes MapBridge hold this activity, so the most recently resumed one is
        // registered.
        appState.setActivity(this);
    }
}
