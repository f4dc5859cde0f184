package app.sound;

import com.belreren.posboss.MainActivity;
import com.belreren.posboss.R;

import dialog.RootErrorDialog;
import app.jsbridge.JSVersionRes;


import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkNotNullParameter(response, "$response");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Object body = response.body();
                // The body must be non-null here.
                Intrinsics.checkNotNull(body);
                JSVersionRes versionResponse = (JSVersionRes) body;
                // Any code other than 200 shows no dialog.
                if (versionResponse.getCode() == 200) {
                    String updateType = versionResponse.getData().getUpdateType();
                    // FORCE and RECOMMENDATION differ in message, listener and second button (exit
                    // versus next). Any other update type shows nothing.
                    if (Intrinsics.areEqual(updateType, "FORCE")) {
                        RootErrorDialog confirmDialog = new RootErrorDialog(mainActivity);
                        String string = mainActivity.getString(R.string.popup_app_force_update);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.popup_app_force_update)");
                        String string2 = mainActivity.getString(R.string.ok);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.ok)");
                        confirmDialog.showAlert(string, string2, new NetworkCallbackHandler(mainActivity), null, mainActivity.getString(R.string.exit));
                        return;
                    } else if (Intrinsics.areEqual(updateType, "RECOMMENDATION")) {
                        RootErrorDialog confirmDialog2 = new RootErrorDialog(mainActivity);
                        String string3 = mainActivity.getString(R.string.popup_app_update);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.popup_app_update)");
                        String string4 = mainActivity.getString(R.string.ok);
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.ok)");
                        confirmDialog2.showAlert(string3, string4, new OrderSoundListener(mainActivity), null, mainActivity.getString(R.string.next));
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
