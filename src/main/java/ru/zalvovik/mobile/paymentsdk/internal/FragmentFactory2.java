package ru.zalvovik.mobile.paymentsdk.internal;

import androidx.fragment.app.Fragment;

/**
 * Every call returns a new fragment instance.
 */
public final class FragmentFactory2 implements FragmentScreen {
    @Override
    public final Fragment createFragment() {
        return new EmailConfirmationSuccessFragment();
    }
}
