package co.telmero.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that also keeps a load-more listener.
 */
public class RefreshLoadLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    public OnLoadListener loadListener;

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null turns loading more off.
     */
    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }
}
