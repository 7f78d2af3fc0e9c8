/*
 * Screen entry whose createFragment builds a new EmailConfirmationSuccessFragment on each call.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import androidx.fragment.app.Fragment;

public final class EmailConfirmationSuccessScreen implements FragmentScreen {
    @Override
    public final Fragment createFragment() {
        return new EmailConfirmationSuccessFragment();
    }
}
