/*
 * Click handler on the fourth tutorial page whose action code picks between advancing to step 3
 * and closing the tutorial. Action 0 hides the step 2 guide and highlight, shows the step 3 ones,
 * then queues a TutorialScrollTask built with code 3 and this page. Every other code calls
 * closeTutorial on the page.
 */
package tutorial.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belreren.posboss.tutorial.TutorialActivity4;

import app.sound.TutorialScrollTask;

import databinding.Tutorial4Binding;

public final class Tutorial4StartListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity4 owner;

    public Tutorial4StartListener(TutorialActivity4 activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TutorialActivity4 activity = owner;
                Tutorial4Binding binding = activity.binding;
                binding.step2Guide.setVisibility(8);
                Tutorial4Binding binding2 = activity.binding;
                binding2.step3Highlight.setVisibility(0);
                Tutorial4Binding binding3 = activity.binding;
                binding3.step2Highlight.setVisibility(8);
                Tutorial4Binding binding4 = activity.binding;
                binding4.step3Guide.setVisibility(0);
                // The task runs in a later main-thread message, after the visibility changes above
                // have been set and this click has returned.
                new Handler(Looper.getMainLooper()).post(new TutorialScrollTask(3, activity));
                return;
            }
            default: {
                TutorialActivity4 activity = owner;
                activity.closeTutorial();
                return;
            }
        }
    }
}
