/*
 * Click handler on the second tutorial page whose action code picks between advancing to step 3
 * and closing the tutorial. Action 0 swaps the step 2 highlight and guide for their step 3
 * counterparts, then queues a TutorialScrollTask built with code 2 and this page. Every other code
 * calls closeTutorial on the page.
 */
package tutorial.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belreren.posboss.tutorial.TutorialActivity2;

import app.sound.TutorialScrollTask;

import databinding.Tutorial2Binding;

public final class Tutorial2StartListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity2 owner;

    public Tutorial2StartListener(TutorialActivity2 activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TutorialActivity2 activity = owner;
                Tutorial2Binding binding = activity.binding;
                binding.step3Highlight.setVisibility(0);
                Tutorial2Binding binding2 = activity.binding;
                binding2.step2Guide.setVisibility(8);
                Tutorial2Binding binding3 = activity.binding;
                binding3.step2Highlight.setVisibility(8);
                Tutorial2Binding binding4 = activity.binding;
                binding4.step3Guide.setVisibility(0);
                // Posting to the main looper runs the task in a later message, after this click
                // handler returns, not inline.
                new Handler(Looper.getMainLooper()).post(new TutorialScrollTask(2, activity));
                return;
            }
            default: {
                TutorialActivity2 activity = owner;
                activity.closeTutorial();
                return;
            }
        }
    }
}
