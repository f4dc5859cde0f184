/*
 * Click handler on the third tutorial page, built with that page and a fixed action code. Action 0
 * hides the step 1 guide and shows the step 2 highlight and guide. Every other code leaves this
 * page with a fade and goes back to the second page.
 */
package tutorial.handlers;

import android.content.Intent;
import android.view.View;

import com.belreren.posboss.tutorial.TutorialActivity2;
import com.belreren.posboss.tutorial.TutorialActivity3;

import databinding.Tutorial3Binding;

public final class Tutorial3BackListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity3 owner;

    public Tutorial3BackListener(TutorialActivity3 activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TutorialActivity3 activity = owner;
                Tutorial3Binding binding = activity.binding;
                binding.step1Guide.setVisibility(8);
                Tutorial3Binding binding2 = activity.binding;
                binding2.step2Highlight.setVisibility(0);
                Tutorial3Binding binding3 = activity.binding;
                binding3.step2Guide.setVisibility(0);
                return;
            }
            default: {
                TutorialActivity3 activity = owner;
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Tutorial2NextListener finishes TutorialActivity2 when moving forward, so a new
                // instance is started here instead of returning to an old one.
                activity.startActivity(new Intent(activity, TutorialActivity2.class));
                return;
            }
        }
    }
}
