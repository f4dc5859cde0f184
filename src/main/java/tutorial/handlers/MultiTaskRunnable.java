package tutorial.handlers;



import com.belreren.posboss.tutorial.TutorialActivity3;

import databinding.Tutorial3Binding;




/**
 * The action picks both the work and the required owner type. Action 0 needs TutorialActivity3. A
 * mismatched owner throws ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int action;
    public final Object owner;

    public MultiTaskRunnable(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                TutorialActivity3 activity = (TutorialActivity3) owner;
                // densityDpi / 160 is the dp scale. At 320 dpi, 766 dp becomes 1532 px, and the
                // int cast drops any fraction.
                Tutorial3Binding binding = activity.binding;
                // scroll down by 766dp converted to pixels
                binding.scrollView.smoothScrollTo(0, (int) ((((float) activity.getResources().getDisplayMetrics().densityDpi) / 160.0f) * 766.0f));
                return;
        }
    }
}
