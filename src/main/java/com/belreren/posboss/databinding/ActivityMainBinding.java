/*
 * Inflates the main layout with no parent and keeps its root and the webViewLayout frame found by
 * id; the static inflate is the only way to build one.
 */
package com.belreren.posboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belreren.posboss.R;

/**
 * View binding for {@code activity_main.xml}, written by hand: the views that the code uses.
 */
public final class ActivityMainBinding {
    private final FrameLayout rootView;
    public final FrameLayout webViewLayout;

    private ActivityMainBinding(View rootView) {
        // Throws ClassCastException here if the layout's root is not a FrameLayout.
        this.rootView = (FrameLayout) rootView;
        webViewLayout = rootView.findViewById(R.id.webViewLayout);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
