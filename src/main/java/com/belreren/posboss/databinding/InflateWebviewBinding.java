/*
 * Inflates the web view layout with no parent and keeps its root and the WebView found by id; the
 * static inflate is the only way to build one.
 */
package com.belreren.posboss.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belreren.posboss.R;

/**
 * View binding for {@code inflate_webview.xml}, written by hand: the views that the code uses.
 */
public final class InflateWebviewBinding {
    private final FrameLayout rootView;
    public final WebView webView;

    private InflateWebviewBinding(View rootView) {
        // Throws ClassCastException here if the layout's root is not a FrameLayout.
        this.rootView = (FrameLayout) rootView;
        // A missing id leaves webView null, and another view type under it throws here.
        webView = rootView.findViewById(R.id.webView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static InflateWebviewBinding inflate(LayoutInflater inflater) {
        return new InflateWebviewBinding(inflater.inflate(R.layout.inflate_webview, null, false));
    }
}
