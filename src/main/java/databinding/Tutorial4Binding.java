package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belreren.posboss.R;

/**
 * View binding for {@code activity_tutorial4.xml}, written by hand in the form the view binding
 * generator gives.
 */
public final class Tutorial4Binding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Button step1Guide;

    @NonNull
    public final Button step2Guide;

    @NonNull
    public final View step2Highlight;

    @NonNull
    public final Button step3Guide;

    @NonNull
    public final View step3Highlight;

    private Tutorial4Binding(@NonNull FrameLayout rootView, @NonNull Button closeButton, @NonNull ScrollView scrollView, @NonNull Button step1Guide, @NonNull Button step2Guide, @NonNull View step2Highlight, @NonNull Button step3Guide, @NonNull View step3Highlight) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.scrollView = scrollView;
        this.step1Guide = step1Guide;
        this.step2Guide = step2Guide;
        this.step2Highlight = step2Highlight;
        this.step3Guide = step3Guide;
        this.step3Highlight = step3Highlight;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Tutorial4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Tutorial4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_tutorial4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Tutorial4Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.closeButton;
            Button closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.step1Guide;
            Button step1Guide = rootView.findViewById(id);
            if (step1Guide == null) {
                break missingId;
            }

            id = R.id.step2Guide;
            Button step2Guide = rootView.findViewById(id);
            if (step2Guide == null) {
                break missingId;
            }

            id = R.id.step2Highlight;
            View step2Highlight = rootView.findViewById(id);
            if (step2Highlight == null) {
                break missingId;
            }

            id = R.id.step3Guide;
            Button step3Guide = rootView.findViewById(id);
            if (step3Guide == null) {
                break missingId;
            }

            id = R.id.step3Highlight;
            View step3Highlight = rootView.findViewById(id);
            if (step3Highlight == null) {
                break missingId;
            }

            return new Tutorial4Binding((FrameLayout) rootView, closeButton, scrollView, step1Guide, step2Guide, step2Highlight, step3Guide, step3Highlight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
