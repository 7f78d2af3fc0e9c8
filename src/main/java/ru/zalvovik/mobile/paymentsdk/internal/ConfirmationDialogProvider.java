package ru.zalvovik.mobile.paymentsdk.internal;

import androidx.fragment.app.DialogFragment;

/**
 * Provides the dialog fragment created once by {@link DialogHolder}.
 */
public final class ConfirmationDialogProvider implements DialogFragmentProvider {
    public final DialogHolder dialog;

    public ConfirmationDialogProvider() {
        this.dialog = DialogHolder.Companion.create();
    }

    /**
     * The holder is created once in the constructor, so every createDialog call on one provider
     * returns the same fragment instance.
     */
    @Override
    public final DialogFragment createDialog() {
        return dialog;
    }
}
