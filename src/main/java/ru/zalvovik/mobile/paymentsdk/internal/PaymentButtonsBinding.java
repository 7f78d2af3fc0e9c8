/*
 * View binding for a LinearLayout that holds a description text and two CpButtonComponent buttons.
 * The static bind looks up each child by id and builds the binding only when all three exist. The
 * constructor's parameter names differ from the fields they fill: paymentSummary, primaryButton
 * and secondaryButton become description, yesButton and notNowButton.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.paymentsdk.R;

public final class PaymentButtonsBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final MaterialTextView description;

    public final CpButtonComponent yesButton;

    public final CpButtonComponent notNowButton;

    public PaymentButtonsBinding(LinearLayout rootView, MaterialTextView paymentSummary, CpButtonComponent primaryButton, CpButtonComponent secondaryButton) {
        this.rootView = rootView;
        this.description = paymentSummary;
        this.yesButton = primaryButton;
        this.notNowButton = secondaryButton;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    /** The skip-confirmation sheet's views (cp_fragment_skip_confirmation_dialog_redesign). */
    public static PaymentButtonsBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the id of the
        // missing view.
        int id = R.id.description;
        MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
        if (description != null) {
            id = R.id.yesButton;
            CpButtonComponent yesButton = ViewBindings.findChildViewById(rootView, id);
            if (yesButton != null) {
                id = R.id.notNowButton;
                CpButtonComponent notNowButton = ViewBindings.findChildViewById(rootView, id);
                if (notNowButton != null) {
                    // rootView must be a LinearLayout; any other view type makes this cast throw
                    // ClassCastException, even when every child was found.
                    return new PaymentButtonsBinding((LinearLayout) rootView, description, yesButton, notNowButton);
                }
            }
        }
        // Reached only when a lookup returned null. For a layout that lacks only notNowButton, the
        // message names the resource for R.id.notNowButton, because the earlier two lookups
        // succeeded.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
