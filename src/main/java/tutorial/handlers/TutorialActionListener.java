/*
 * Shared click handler whose action code chooses both the behavior and the type that the untyped
 * owner is cast to. Codes 0 and 1 expect a TutorialActivity1, every other code expects a
 * NetworkErrorDialog, and a mismatched owner throws ClassCastException. Code 0 moves the first
 * page from step 2 to step 3 and queues a TutorialScrollTask with code 1; code 1 closes the
 * tutorial; the default branch is a retry check for the network dialog.
 */
package tutorial.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.belreren.posboss.R;
import com.belreren.posboss.tutorial.TutorialActivity1;

import app.core.AppContextHolder;

import app.sound.TutorialScrollTask;

import databinding.Tutorial1Binding;

import dialog.NetworkErrorDialog;

import util.NetworkUtil;

public final class TutorialActionListener implements View.OnClickListener {
    public final int action;
    public final Object owner;

    public TutorialActionListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TutorialActivity1 activity = (TutorialActivity1) owner;
                Tutorial1Binding binding = activity.binding;
                binding.step3Highlight.setVisibility(0);
                Tutorial1Binding binding2 = activity.binding;
                binding2.step2Guide.setVisibility(8);
                Tutorial1Binding binding3 = activity.binding;
                binding3.step2Highlight.setVisibility(8);
                Tutorial1Binding binding4 = activity.binding;
                binding4.step3Guide.setVisibility(0);
                new Handler(Looper.getMainLooper()).post(new TutorialScrollTask(1, activity));
                return;
            }
            case 1: {
                TutorialActivity1 activity = (TutorialActivity1) owner;
                activity.closeTutorial();
                return;
            }
            default: {
                NetworkErrorDialog retryDialog = (NetworkErrorDialog) owner;
                Context context = retryDialog.getContext();
                // When a network is reachable, the dialog's listener is notified before the dialog
                // is dismissed; otherwise the dialog stays open.
                if (NetworkUtil.Companion.isNetworkAvailable(context)) {
                    NetworkErrorDialog.Listener listener = retryDialog.listener;
                    listener.onDismiss();
                    retryDialog.dismiss();
                    return;
                }
                String string = retryDialog.getContext().getString(R.string.network_error);
                AppContextHolder.Companion companion = AppContextHolder.Companion;
                // The network_error toast (0 is Toast.LENGTH_SHORT) appears only if the
                // application context is set; with none, the click does nothing and gives no
                // feedback.
                if (companion.getInstance().appContext != null) {
                    Toast.makeText(companion.getInstance().appContext, string, 0).show();
                    return;
                }
                return;
            }
        }
    }
}
