/*
 * Shows toasts whose internal handler is swapped, through reflection, for one that drops
 * exceptions thrown while handling messages.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public abstract class ToastUtil {

    static public Field tnField, handlerField;
    static {
        // If either field lookup fails, the fields stay null and hookHandler's catch leaves the
        // toast unhooked.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e){}
    }

    // Replaces the toast's internal handler with one that swallows exceptions while showing it
    static public void hookHandler(Toast toast){
        try {
            Object tn = tnField.get(toast);
            Handler originHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeToastHandler(originHandler));
        } catch (Exception e){

        }
    }


    static public class SafeToastHandler extends Handler {
        public final Handler target;

        public SafeToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // For messages without a callback, super.dispatchMessage reaches handleMessage, which
            // forwards to the original handler, so its exceptions are caught here.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }

    static public void showToast(Context ctx, CharSequence txt, int duration){
        Toast toast = Toast.makeText(ctx, txt, duration);
        // The handler is swapped before show is called, so the replacement is in place when the
        // toast's messages are handled.
        hookHandler(toast);
        toast.show();
    }
}
