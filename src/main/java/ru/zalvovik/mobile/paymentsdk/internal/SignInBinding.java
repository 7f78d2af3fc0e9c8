/*
 * Holds direct references to the sign-in layout's root and its seven required child views, so the
 * view reads them as fields instead of searching the tree each time. bind looks up each child by
 * id in a fixed order and gives up at the first one it cannot find. inflate creates a parentless
 * tree from the layout and hands it to bind. Either way, a binding exists only when every view is
 * present.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpCaptchaComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of the phone sign-in screen's layout (cp_fragment_sign_in) that its view binds. */
public final class SignInBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final CpTopAppBarComponent toolbarView;

    public final CpInputComponent phoneInput;

    public final CpInputComponent codeInput;

    public final CpCaptchaComponent captchaView;

    public final CpProcessStatusComponent processingView;

    public final CpButtonComponent cancelButton;

    public final CpButtonComponent signInButton;

    /**
     * Private, so only bind creates a binding, and only after every lookup has succeeded; none of
     * the public fields is ever null.
     */
    private SignInBinding(ConstraintLayout rootView, CpTopAppBarComponent toolbarView, CpInputComponent phoneInput,
            CpInputComponent codeInput, CpCaptchaComponent captchaView, CpProcessStatusComponent processingView,
            CpButtonComponent cancelButton, CpButtonComponent signInButton) {
        this.rootView = rootView;
        this.toolbarView = toolbarView;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.captchaView = captchaView;
        this.processingView = processingView;
        this.cancelButton = cancelButton;
        this.signInButton = signInButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The null parent and false attach flag give a tree with no parent, so the caller must add
     * getRoot() to a container itself.
     */
    public static SignInBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.cp_fragment_sign_in, null, false));
    }

    public static SignInBinding bind(View rootView) {
        // Set before each lookup, so when a break leaves the block it still holds the id that was
        // not found.
        int id;
        // A break from this block skips the return and lands on the throw below.
        missingId: {
            id = R.id.toolbarView;
            CpTopAppBarComponent toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            id = R.id.phoneInput;
            CpInputComponent phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }
            id = R.id.codeInput;
            CpInputComponent codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }
            id = R.id.captchaView;
            CpCaptchaComponent captchaView = ViewBindings.findChildViewById(rootView, id);
            if (captchaView == null) {
                break missingId;
            }
            id = R.id.processingView;
            CpProcessStatusComponent processingView = ViewBindings.findChildViewById(rootView, id);
            if (processingView == null) {
                break missingId;
            }
            id = R.id.cancelButton;
            CpButtonComponent cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.signInButton;
            CpButtonComponent signInButton = ViewBindings.findChildViewById(rootView, id);
            if (signInButton == null) {
                break missingId;
            }
            // The root is cast unchecked, so a root that is not a ConstraintLayout fails with
            // ClassCastException here, after all children were found.
            return new SignInBinding((ConstraintLayout) rootView, toolbarView, phoneInput, codeInput, captchaView,
                    processingView, cancelButton, signInButton);
        }
        // Reached only by a break. For example, with no codeInput in the tree, the third check
        // breaks while id is R.id.codeInput, so the message names that resource; the views found
        // earlier are dropped.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
