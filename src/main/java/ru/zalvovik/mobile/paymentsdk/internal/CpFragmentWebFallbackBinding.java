/*
 * Inflates or binds the web fallback layout and keeps its top bar and web view. The private
 * constructor leaves inflate and bind as the only ways to get an instance, and inflate goes
 * through bind.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/**
 * The web fallback's views (cp_fragment_web_fallback): the top bar and the widget's web view.
 */
public final class CpFragmentWebFallbackBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final CpTopAppBarComponent topAppBar;
    public final WebView webView;

    private CpFragmentWebFallbackBinding(LinearLayout rootView, CpTopAppBarComponent topAppBar, WebView webView) {
        this.rootView = rootView;
        this.topAppBar = topAppBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpFragmentWebFallbackBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller adds the returned
        // root to a container itself.
        return bind(inflater.inflate(R.layout.cp_fragment_web_fallback, null, false));
    }

    @NonNull
    public static CpFragmentWebFallbackBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException. Both children
        // are looked up by id under that root.
        return new CpFragmentWebFallbackBinding(
                (LinearLayout) rootView,
                rootView.findViewById(R.id.topAppBar),
                rootView.findViewById(R.id.webView));
    }
}
