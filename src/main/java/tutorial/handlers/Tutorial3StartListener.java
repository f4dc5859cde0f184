/*
 * Click handler on the third tutorial page that either advances from step 3 to step 4 or closes
 * the tutorial. Action 0 hides the step 3 highlight and guide, shows the step 4 ones, and queues a
 * scroll. Every other code calls closeTutorial on the page.
 */
package tutorial.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belreren.posboss.tutorial.TutorialActivity3;

import databinding.Tutorial3Binding;

public final class Tutorial3StartListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity3 owner;

    public Tutorial3StartListener(TutorialActivity3 activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TutorialActivity3 activity = owner;
                Tutorial3Binding binding = activity.binding;
                binding.step3Highlight.setVisibility(8);
                Tutorial3Binding binding2 = activity.binding;
                binding2.step3Guide.setVisibility(8);
                Tutorial3Binding binding3 = activity.binding;
                binding3.step4Highlight.setVisibility(0);
                Tutorial3Binding binding4 = activity.binding;
                binding4.step4Guide.setVisibility(0);
                // This posts the same MultiTaskRunnable action 0 as the step 3 handler, so step 4
                // scrolls to the same 766 dp offset, not further down.
                new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(0, activity));
                return;
            }
            default: {
                TutorialActivity3 activity = owner;
                activity.closeTutorial();
                return;
            }
        }
    }
}
