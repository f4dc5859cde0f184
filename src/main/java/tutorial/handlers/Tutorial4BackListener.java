/*
 * Click handler on the fourth tutorial page, built with that page and a fixed action code. Action
 * 0 hides the step 1 guide and shows the step 2 highlight and guide. Every other code ends the
 * page with a fade.
 */
package tutorial.handlers;

import android.view.View;

import com.belreren.posboss.tutorial.TutorialActivity4;

import databinding.Tutorial4Binding;

public final class Tutorial4BackListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity4 owner;

    public Tutorial4BackListener(TutorialActivity4 activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TutorialActivity4 activity = owner;
                Tutorial4Binding binding = activity.binding;
                binding.step1Guide.setVisibility(8);
                Tutorial4Binding binding2 = activity.binding;
                binding2.step2Highlight.setVisibility(0);
                Tutorial4Binding binding3 = activity.binding;
                binding3.step2Guide.setVisibility(0);
                return;
            }
            default: {
                TutorialActivity4 activity = owner;
                // Unlike the other page handlers, this branch only finishes and starts no
                // activity, so what appears next is whatever lies beneath it in the task.
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
        }
    }
}
