/*
 * Static helpers that read device and build data, convert between pixels and density-independent
 * pixels, and start mail or link activities. Display readings come from the application context's
 * display metrics. tempFilePath is shared state that deleteTempFile removes and then resets.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import co.telmero.App;
import co.telmero.sdk.type.SdkSize;

import java.io.File;
import java.util.UUID;

public abstract class DeviceInfo {

    public static String getAppVersion() {
        PackageManager manager = App.getAppContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(App.getAppContext().getPackageName(), 0);
            // The version name gets a fixed prefix; an unknown package yields an empty string.
            return "Android_FindShip_" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getEmptyString() {
        return "";
    }


    public static String getDeviceId() {
        // Each term appends one digit, the field's length modulo 10, to "35", giving 15
        // characters; a 7-character BOARD and a 12-character BRAND add "7" and then "2".
        String deviceId = "35" +
                Build.BOARD.length()%10+
                Build.BRAND.length()%10 +
                Build.FINGERPRINT.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ;
        String serial = null;
        try {
            // Build.SERIAL is read by reflection; any failure, including a null value, falls back
            // to "serial".
            serial = Build.class.getField("SERIAL").get(null).toString();
            // Each 32-bit hash code is sign-extended into one half of the UUID, high then low, and
            // the text is uppercased.
            return new UUID(deviceId.hashCode(), serial.hashCode()).toString().toUpperCase();
        } catch (Exception e) {
            serial = "serial";
        }
        return new UUID(deviceId.hashCode(), serial.hashCode()).toString().toUpperCase();
    }

    public static String getUserAgent() {
        // Double quotes become spaces: brand X, model Y"2 and release 12 give X*Y 2*12.
        return (Build.BRAND+"*"+Build.MODEL+"*"+Build.VERSION.RELEASE).replaceAll("\"", " ");
    }

    public static SdkSize getScreenSize() {
        DisplayMetrics metrics = App.getAppContext().getResources().getDisplayMetrics();

        SdkSize size = new SdkSize();
        // Values are physical pixels of the current display metrics.
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }
    public static SdkSize getScreenSizeDp() {
        DisplayMetrics metrics = App.getAppContext().getResources().getDisplayMetrics();

        SdkSize size = new SdkSize();
        size.width  = pxToDp( metrics.widthPixels);
        size.height = pxToDp(metrics.heightPixels);
        return size;
    }

    static public String tempFilePath;

    public static boolean isLargeScreen() {
        // Both the large and the extra-large size classes pass, since the masked size is compared
        // with >=.
        return (App.getAppContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public static void deleteTempFile(){
        // Only a non-empty path is handled; a regular file at it is deleted, directories are left,
        // and the path is reset either way.
        if (tempFilePath!=null && !tempFilePath.isEmpty()){
            File f = new File(tempFilePath);
            if (f.exists() && f.isFile()){
                f.delete();
            }
            tempFilePath = null;
        }
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
        // applyDimension multiplies by density and the cast truncates, so 10 dp at density 2.625
        // gives 26.25, then 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static void sendEmail(Activity activity, String addr) {
        sendEmailFull(activity, addr, "", "");
    }
    public static void sendEmailWithSubject(Activity activity, String to, String subj) {
        sendEmailFull(activity, to, subj, "");
    }
    public static void sendEmailFull(Activity activity, String to, String subj, String body) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        mail.putExtra(Intent.EXTRA_SUBJECT, subj);
        mail.putExtra(Intent.EXTRA_TEXT, body);

        // If no app can take the intent, the exception is printed and otherwise ignored.
        try {
            activity.startActivity(mail);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void openLink(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            activity.startActivity(intent);
        } catch (Exception ex){
            // no app handles the market link: fall back to the web store
            link = link.replaceAll("market://", "https://play.google.com/store/apps/");
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                // A second failure is dropped silently.
                activity.startActivity(intent);
            } catch (Exception ignore){
            }
        }
    }

    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest value: 301 px at density 2.0 gives
        // 150.5 + 0.5, then 151.
        return (int) (px / displayMetrics.density + 0.5f);
    }
}
