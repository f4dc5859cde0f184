/*
 * Click handler for the first tutorial page, holding that page and an action code fixed at
 * construction. Action 0 advances within the page: it hides the step 1 guide (8 is View.GONE) and
 * shows the step 2 highlight and guide (0 is View.VISIBLE). Every other code closes the page with
 * a fade and opens TutorialActivity2.
 */
package tutorial.handlers;

import android.content.Intent;
import android.view.View;

import com.belreren.posboss.tutorial.TutorialActivity1;
import com.belreren.posboss.tutorial.TutorialActivity2;

import databinding.Tutorial1Binding;

public final class Tutorial1NextListener implements View.OnClickListener {
    public final int action;
    public final TutorialActivity1 owner;

    public Tutorial1NextListener(TutorialActivity1 activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is matched, so any other value, negative or large, takes the default branch.
        switch (action) {
            case 0: {
                TutorialActivity1 activity = owner;
                Tutorial1Binding binding = activity.binding;
                binding.step1Guide.setVisibility(8);
                Tutorial1Binding binding2 = activity.binding;
                binding2.step2Highlight.setVisibility(0);
                Tutorial1Binding binding3 = activity.binding;
                binding3.step2Guide.setVisibility(0);
                return;
            }
            default: {
                TutorialActivity1 activity = owner;
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.startActivity(new Intent(activity, TutorialActivity2.class));
                return;
            }
        }
    }
}
