/*
 * View binding that holds a ConstraintLayout root and its one button; the constructor just stores
 * both, and getRoot returns the root so the caller can attach it.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;

public final class SingleButtonBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final CpButtonComponent button; // [единственная кнопка]

    public SingleButtonBinding(ConstraintLayout rootView, CpButtonComponent button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
