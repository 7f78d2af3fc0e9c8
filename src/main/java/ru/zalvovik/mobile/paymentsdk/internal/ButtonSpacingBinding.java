/*
 * View binding whose whole layout is one CpButtonSpacingComponent; getRoot returns that same
 * component, so the root and the only held view are one object.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpButtonSpacingComponent;

public final class ButtonSpacingBinding implements ViewBinding {

    public final CpButtonSpacingComponent rootView;

    public ButtonSpacingBinding(CpButtonSpacingComponent rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
