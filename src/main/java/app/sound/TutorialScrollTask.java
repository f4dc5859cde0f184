/*
 * Wraps a mode and one untyped target into a Runnable. Mode 0 finishes a main activity. Modes 1, 2
 * and 3 smoothly scroll the scroll view of the first, second and fourth tutorial screens. Each
 * scroll mode reads the activity's view binding and throws the Kotlin uninitialized-property
 * exception if it is still null. Modes outside 0 to 3 do nothing.
 */
package app.sound;


import com.belreren.posboss.MainActivity;
import com.belreren.posboss.tutorial.TutorialActivity1;
import com.belreren.posboss.tutorial.TutorialActivity2;
import com.belreren.posboss.tutorial.TutorialActivity4;

import databinding.Tutorial1Binding;
import databinding.Tutorial2Binding;
import databinding.Tutorial4Binding;


import kotlin.jvm.internal.Intrinsics;


/**
 * Runs one of four actions chosen by mode. Modes 1 to 3 scroll a tutorial screen to a fixed dp
 * offset.
 */
public final class TutorialScrollTask implements Runnable {
    public final int mode;
    public final Object target;

    public TutorialScrollTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                // Mode 0 casts the target to MainActivity, so a tutorial screen passed with mode 0
                // throws ClassCastException.
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.finish();
                return;
            case 1:
                TutorialActivity1 tutorialActivity1 = (TutorialActivity1) target;
                int tutorial1Default = TutorialActivity1.DEFAULT_INT;
                // densityDpi / 160 is the dp-to-pixel scale. At 480 dpi it is 3.0, so 921 dp
                // becomes 2763 px, and the float product is truncated to an int.
                Tutorial1Binding tutorial1Binding = tutorialActivity1.binding;
                if (tutorial1Binding != null) {
                    // Scroll offset is given in dp and converted to pixels.
                    tutorial1Binding.scrollView.smoothScrollTo(0, (int) ((float) tutorialActivity1.getResources().getDisplayMetrics().densityDpi / 160 * 921.0f));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                TutorialActivity2 tutorialActivity2 = (TutorialActivity2) target;
                int tutorial2Default = TutorialActivity2.DEFAULT_INT;
                Tutorial2Binding tutorial2Binding = tutorialActivity2.binding;
                if (tutorial2Binding != null) {
                    // Same conversion with 566 dp. At 320 dpi that is 2.0 × 566 = 1132 px.
                    tutorial2Binding.scrollView.smoothScrollTo(0, (int) ((float) tutorialActivity2.getResources().getDisplayMetrics().densityDpi / 160 * 566.0f));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 3:
                TutorialActivity4 tutorialActivity4 = (TutorialActivity4) target;
                int tutorial4Default = TutorialActivity4.DEFAULT_INT;
                Tutorial4Binding tutorial4Binding = tutorialActivity4.binding;
                if (tutorial4Binding != null) {
                    // At 160 dpi, 148 dp maps one to one and gives 148 px. smoothScrollTo animates
                    // the move rather than jumping.
                    tutorial4Binding.scrollView.smoothScrollTo(0, (int) ((float) tutorialActivity4.getResources().getDisplayMetrics().densityDpi / 160 * 148.0f));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
