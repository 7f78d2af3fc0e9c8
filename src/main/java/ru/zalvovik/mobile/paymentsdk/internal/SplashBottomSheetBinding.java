/*
 * Holds the splash sheet's root and loading caption. The fragment's ViewBinder builds it after
 * checking that both the caption and the spinner exist, so the spinner is required but not kept.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The splash bottom sheet's views (cp_fragment_splash_bottom_sheet_redesign): the root and the
 * loading caption.
 */
public final class SplashBottomSheetBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final TextView loaderText;

    public SplashBottomSheetBinding(LinearLayout rootView, TextView loaderText) {
        this.rootView = rootView;
        this.loaderText = loaderText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
