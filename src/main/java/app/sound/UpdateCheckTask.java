package app.sound;

import com.belreren.posboss.MainActivity;
import com.belreren.posboss.R;

import app.dialog.ConfirmDialog;
import app.jsbridge.VersionResponse;

import t5.q_2;

import v8.b0_2;

import w7.f_2;

/**
 * Mode 0 turns a version response into an update dialog. Any other mode registers a provider with
 * a q_2 set.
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
                b0_2 response = (b0_2) this.first;
                MainActivity mainActivity = (MainActivity) this.second;
                f_2.f(response, "$response");
                f_2.f(mainActivity, "this$0");
                Object body = response.b;
                // The body must be non-null here.
                f_2.c(body);
                VersionResponse versionResponse = (VersionResponse) body;
                // Any code other than 200 shows no dialog.
                if (versionResponse.getCode() == 200) {
                    String updateType = versionResponse.getData().getUpdateType();
                    // FORCE and RECOMMENDATION differ in message, listener and second button (exit
                    // versus next). Any other update type shows nothing.
                    if (f_2.a(updateType, "FORCE")) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(mainActivity);
                        String string = mainActivity.getString(R.string.popup_app_force_update);
                        f_2.e(string, "getString(R.string.popup_app_force_update)");
                        String string2 = mainActivity.getString(R.string.ok);
                        f_2.e(string2, "getString(R.string.ok)");
                        confirmDialog.show(string, string2, new NetworkCallbackHandler(mainActivity), null, mainActivity.getString(R.string.exit));
                        return;
                    } else if (f_2.a(updateType, "RECOMMENDATION")) {
                        ConfirmDialog confirmDialog2 = new ConfirmDialog(mainActivity);
                        String string3 = mainActivity.getString(R.string.popup_app_update);
                        f_2.e(string3, "getString(R.string.popup_app_update)");
                        String string4 = mainActivity.getString(R.string.ok);
                        f_2.e(string4, "getString(R.string.ok)");
                        confirmDialog2.show(string3, string4, new OrderSoundListener(mainActivity), null, mainActivity.getString(R.string.next));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                q_2 lazySet = (q_2) this.first;
                s6.b_2 provider = (s6.b_2) this.second;
                // While lazySet.b is null, the provider itself is queued in a. Once b exists,
                // get() is called under the same lock and its result is added directly.
                synchronized (lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(provider);
                    } else {
                        lazySet.b.add(provider.get());
                    }
                }
                return;
        }
    }
}
