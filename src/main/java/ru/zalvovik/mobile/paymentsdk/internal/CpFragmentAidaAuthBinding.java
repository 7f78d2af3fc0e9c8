/*
 * Holds the views of the sign-in page's layout, found once when the layout is inflated. inflate
 * builds the tree without a parent, wraps its root, which must be a LinearLayout, and looks up
 * each child by id.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/**
 * The redirect sign-in page's views (cp_fragment_aida_auth): the top bar, the page's web view, the
 * loader over it and the retry block with its button.
 */
public final class CpFragmentAidaAuthBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final CpTopAppBarComponent topAppBar;
    public final WebView webView;
    public final CpProcessStatusComponent processingView;
    public final LinearLayout retryContainer;
    public final CpButtonComponent retryButton;

    /**
     * Private, so instances come only from inflate.
     */
    private CpFragmentAidaAuthBinding(LinearLayout rootView, CpTopAppBarComponent topAppBar, WebView webView,
            CpProcessStatusComponent processingView, LinearLayout retryContainer, CpButtonComponent retryButton) {
        this.rootView = rootView;
        this.topAppBar = topAppBar;
        this.webView = webView;
        this.processingView = processingView;
        this.retryContainer = retryContainer;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpFragmentAidaAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller decides where the root goes. If
        // the root is not a LinearLayout, the cast below throws.
        View root = inflater.inflate(R.layout.cp_fragment_aida_auth, null, false);
        // The children are looked up with findViewById and are not checked, so an id missing from
        // the layout leaves its field null.
        return new CpFragmentAidaAuthBinding(
                (LinearLayout) root,
                root.findViewById(R.id.topAppBar),
                root.findViewById(R.id.webView),
                root.findViewById(R.id.processingView),
                root.findViewById(R.id.retryContainer),
                root.findViewById(R.id.retryButton));
    }
}
