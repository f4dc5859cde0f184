/*
 * Click handler for the second tutorial page, built with that page and a fixed action code. Action
 * 0 hides the step 1 guide and shows the step 2 highlight and guide. Every other code closes the
 * page with a fade and opens TutorialActivity3.
 */
package tutorial.handlers;

import android.content.Intent;
import android.view.View;

import com.belreren.posboss.tutorial.TutorialActivity2;
import com.belreren.posboss.tutorial.TutorialActivity3;

import databinding.Tutorial2Binding;

public final class Tutorial2NextListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity2 owner;

    public Tutorial2NextListener(TutorialActivity2 activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TutorialActivity2 activity = owner;
                Tutorial2Binding binding = activity.binding;
                binding.step1Guide.setVisibility(8);
                Tutorial2Binding binding2 = activity.binding;
                binding2.step2Highlight.setVisibility(0);
                Tutorial2Binding binding3 = activity.binding;
                binding3.step2Guide.setVisibility(0);
                return;
            }
            default: {
                TutorialActivity2 activity = owner;
                // Calling finish before starting TutorialActivity3 takes this page out of the back
                // stack, so Back from the next page does not return to this instance.
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.startActivity(new Intent(activity, TutorialActivity3.class));
                return;
            }
        }
    }
}
