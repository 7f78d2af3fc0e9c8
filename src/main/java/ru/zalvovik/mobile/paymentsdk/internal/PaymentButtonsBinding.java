package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;

/**
 * Binding whose root is the LinearLayout passed as the first argument.
 */
public final class PaymentButtonsBinding implements ViewBinding {

    public final LinearLayout rootView;

    public PaymentButtonsBinding(LinearLayout rootView, MaterialTextView paymentSummary, CpButtonComponent primaryButton, CpButtonComponent secondaryButton) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
