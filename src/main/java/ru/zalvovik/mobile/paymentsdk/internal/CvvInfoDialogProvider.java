/*
 * Builds one CvvInfoBottomSheet in its constructor and hands that same instance back on every
 * createDialog call, so one provider yields one sheet.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import androidx.fragment.app.DialogFragment;

public final class CvvInfoDialogProvider implements DialogFragmentProvider {
    public final CvvInfoBottomSheet dialogFragment;

    public CvvInfoDialogProvider() {
        this.dialogFragment = CvvInfoBottomSheet.Companion.newInstance();
    }

    @Override
    public final DialogFragment createDialog() {
        return this.dialogFragment;
    }
}
