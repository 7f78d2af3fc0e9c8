/*
 * Holds direct references to the sign-up layout's root and its five required child views: four
 * design-system components and the offer conditions as a plain TextView. bind finds them in a
 * fixed order and stops at the first one that is absent; inflate makes a parentless tree and
 * passes it to bind.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.TextView;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of the sign-up screen's layout (cp_fragment_sign_up) that its view binds. */
public final class SignUpBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final CpTopAppBarComponent topAppBar;

    public final CpInputComponent emailInput;

    public final CpInputComponent passwordInput;

    public final CpButtonComponent mainButton;

    public final TextView offerConditions;

    /**
     * Only bind calls this, after every lookup has succeeded, so none of the fields is null.
     */
    private SignUpBinding(ConstraintLayout rootView, CpTopAppBarComponent topAppBar, CpInputComponent emailInput,
            CpInputComponent passwordInput, CpButtonComponent mainButton, TextView offerConditions) {
        this.rootView = rootView;
        this.topAppBar = topAppBar;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.mainButton = mainButton;
        this.offerConditions = offerConditions;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SignUpBinding inflate(LayoutInflater inflater) {
        // The tree is not attached to any parent, so the caller places getRoot() in its container.
        return bind(inflater.inflate(R.layout.cp_fragment_sign_up, null, false));
    }

    public static SignUpBinding bind(View rootView) {
        // Keeps the id being looked up, so the error after the block names the view whose lookup
        // failed.
        int id;
        missingId: {
            id = R.id.topAppBar;
            CpTopAppBarComponent topAppBar = ViewBindings.findChildViewById(rootView, id);
            if (topAppBar == null) {
                break missingId;
            }
            id = R.id.emailInput;
            CpInputComponent emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }
            id = R.id.passwordInput;
            CpInputComponent passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }
            id = R.id.mainButton;
            CpButtonComponent mainButton = ViewBindings.findChildViewById(rootView, id);
            if (mainButton == null) {
                break missingId;
            }
            id = R.id.offerConditions;
            TextView offerConditions = ViewBindings.findChildViewById(rootView, id);
            if (offerConditions == null) {
                break missingId;
            }
            // An unchecked cast, so a layout whose root is not a ConstraintLayout fails with
            // ClassCastException.
            return new SignUpBinding((ConstraintLayout) rootView, topAppBar, emailInput, passwordInput, mainButton, offerConditions);
        }
        // Reached only by a break. If, say, mainButton is absent, id is R.id.mainButton and
        // getResourceName gives its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
