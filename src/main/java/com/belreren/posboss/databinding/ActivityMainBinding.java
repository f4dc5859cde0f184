package com.belreren.posboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belreren.posboss.R;

/**
 * View binding for {@code activity_main.xml}, written by hand in the form the view binding
 * generator gives.
 */
public final class ActivityMainBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout webViewLayout;

    private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout webViewLayout) {
        this.rootView = rootView;
        this.webViewLayout = webViewLayout;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.webViewLayout;
            FrameLayout webViewLayout = rootView.findViewById(id);
            if (webViewLayout == null) {
                break missingId;
            }

            return new ActivityMainBinding((FrameLayout) rootView, webViewLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
