/*
 * Reads a Retrofit version response and, when its code is 200, shows a RootErrorDialog alert
 * chosen by the update type. A FORCE type uses the force-update message, the exit button text and
 * a NetworkCallbackHandler. RECOMMENDATION uses the update message, the next button text and an
 * OrderSoundListener. Other types, other codes and other modes show nothing.
 */
package app.sound;

import com.belreren.posboss.MainActivity;
import com.belreren.posboss.R;

import dialog.RootErrorDialog;
import app.jsbridge.JSVersionRes;


import retrofit2.Response;


/**
 * Mode 0 turns a version response into an update dialog.
 */
public final class UpdateCheckTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public UpdateCheckTask(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Response response = (Response) this.first;
                MainActivity mainActivity = (MainActivity) this.second;
                // The body is used as a JSVersionRes with no null check, so a response without a
                // body throws at getCode.
                Object body = response.body();
                JSVersionRes versionResponse = (JSVersionRes) body;
                if (versionResponse.getCode() == 200) {
                    String updateType = versionResponse.getData().getUpdateType();
                    // The literal comes first in equals, so a null update type falls through to
                    // the branch that shows nothing instead of throwing.
                    if ("FORCE".equals(updateType)) {
                        String string = mainActivity.getString(R.string.popup_app_force_update);
                        String string2 = mainActivity.getString(R.string.ok);
                        new RootErrorDialog(mainActivity).showAlert(string, string2, new NetworkCallbackHandler(mainActivity), null, mainActivity.getString(R.string.exit));
                        return;
                    } else if ("RECOMMENDATION".equals(updateType)) {
                        String string3 = mainActivity.getString(R.string.popup_app_update);
                        String string4 = mainActivity.getString(R.string.ok);
                        new RootErrorDialog(mainActivity).showAlert(string3, string4, new OrderSoundListener(mainActivity), null, mainActivity.getString(R.string.next));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
