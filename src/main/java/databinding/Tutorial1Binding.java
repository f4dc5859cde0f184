/*
 * Inflates the first tutorial layout with no parent and resolves by id its scroll view, three
 * guide buttons, two highlight views and close button. The static inflate is the only way to build
 * one, and all fields are fixed once the constructor returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.belreren.posboss.R;

/**
 * View binding for {@code activity_tutorial1.xml}, written by hand: the views that the code uses.
 */
public final class Tutorial1Binding {
    private final FrameLayout rootView;
    public final ScrollView scrollView;
    public final Button step1Guide;
    /**
     * Typed as plain View, so any widget under this id fits.
     */
    public final View step2Highlight;
    public final Button step2Guide;
    public final View step3Highlight;
    public final Button step3Guide;
    public final Button closeButton;

    private Tutorial1Binding(View rootView) {
        // Throws ClassCastException if the layout's root is not a FrameLayout.
        this.rootView = (FrameLayout) rootView;
        // A missing id leaves the field null; a view of another type under a Button id throws
        // ClassCastException here, in the constructor.
        scrollView = rootView.findViewById(R.id.scrollView);
        step1Guide = rootView.findViewById(R.id.step1Guide);
        step2Highlight = rootView.findViewById(R.id.step2Highlight);
        step2Guide = rootView.findViewById(R.id.step2Guide);
        step3Highlight = rootView.findViewById(R.id.step3Highlight);
        step3Guide = rootView.findViewById(R.id.step3Guide);
        closeButton = rootView.findViewById(R.id.closeButton);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static Tutorial1Binding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams until it is attached.
        return new Tutorial1Binding(inflater.inflate(R.layout.activity_tutorial1, null, false));
    }
}
