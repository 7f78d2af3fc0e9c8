/*
 * Binds the e-mail success screen's one button to its layout's root. inflate builds the layout
 * without a parent and passes it to bind, and bind also works on a view inflated elsewhere.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of the e-mail success screen's layout (cp_fragment_email_confirmation_success) that its view binds. */
public final class CpFragmentEmailConfirmationSuccessBinding implements ViewBinding {

    /**
     * Public, and getRoot returns it typed as a ConstraintLayout, so callers need no cast.
     */
    public final ConstraintLayout rootView;

    public final CpButtonComponent mainButton;

    private CpFragmentEmailConfirmationSuccessBinding(ConstraintLayout rootView, CpButtonComponent mainButton) {
        this.rootView = rootView;
        this.mainButton = mainButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CpFragmentEmailConfirmationSuccessBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.cp_fragment_email_confirmation_success, null, false));
    }

    public static CpFragmentEmailConfirmationSuccessBinding bind(View rootView) {
        CpButtonComponent mainButton = ViewBindings.findChildViewById(rootView, R.id.mainButton);
        // Unlike the other bindings here, a missing button fails at once, and the message names
        // the absent id.
        if (mainButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.mainButton));
        }
        // If the root is not a ConstraintLayout, this cast throws.
        return new CpFragmentEmailConfirmationSuccessBinding((ConstraintLayout) rootView, mainButton);
    }
}
