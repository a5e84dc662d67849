package co.telmero;

import co.telmero.manager.DataManager;

import java.util.TimerTask;

/** Runs on the refresh timer's thread and hands each data refresh to the main thread. */
class RefreshTimerTask extends TimerTask {
    private final MainActivity activity;

    RefreshTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DataManager.getInstance().refresh();
            }
        });
    }
}
