/*
 * Click handler on the third tutorial page that either advances from step 2 to step 3 or moves on
 * to the fourth page. Action 0 hides the step 2 guide and highlight, shows the step 3 ones, then
 * queues a MultiTaskRunnable that scrolls the page. Every other code finishes this page with a
 * fade and starts TutorialActivity4.
 */
package tutorial.handlers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belreren.posboss.tutorial.TutorialActivity3;
import com.belreren.posboss.tutorial.TutorialActivity4;


import databinding.Tutorial3Binding;

public final class Tutorial3NextListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity3 owner;

    public Tutorial3NextListener(TutorialActivity3 activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TutorialActivity3 activity = owner;
                Tutorial3Binding binding = activity.binding;
                binding.step2Guide.setVisibility(8);
                Tutorial3Binding binding2 = activity.binding;
                binding2.step2Highlight.setVisibility(8);
                Tutorial3Binding binding3 = activity.binding;
                binding3.step3Highlight.setVisibility(0);
                Tutorial3Binding binding4 = activity.binding;
                binding4.step3Guide.setVisibility(0);
                // MultiTaskRunnable action 0 scrolls the page's scrollView to y = densityDpi / 160
                // * 766 px; at 480 dpi that is 3.0 * 766 = 2298 px. Posting it delays the scroll
                // until after this click returns.
                new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(0, activity));
                return;
            }
            default: {
                TutorialActivity3 activity = owner;
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.startActivity(new Intent(activity, TutorialActivity4.class));
                return;
            }
        }
    }
}
