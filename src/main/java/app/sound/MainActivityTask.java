/*
 * Runs one of two actions on a main activity, chosen by mode. When the ActivityChecker check
 * fails, mode 0 shows a network error dialog, stores it in the activity's popupDialog field and
 * gives it an OrderSoundListener. Any other mode finishes the activity.
 */
package app.sound;

import com.belreren.posboss.MainActivity;

import dialog.NetworkErrorDialog;
import app.util.ActivityChecker;


public final class MainActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                int defaultInt = MainActivity.DEFAULT_INT;
                // Show the popup only when the check does not pass.
                if (!ActivityChecker.Companion.check(mainActivity)) {
                    NetworkErrorDialog popupDialog = new NetworkErrorDialog(mainActivity);
                    mainActivity.popupDialog = popupDialog;
                    popupDialog.listener = new OrderSoundListener(mainActivity);
                    popupDialog.show();
                    return;
                }
                return;
            default:
                // Every mode other than 0, including negative ones, takes this branch.
                mainActivity.finish();
                return;
        }
    }
}
