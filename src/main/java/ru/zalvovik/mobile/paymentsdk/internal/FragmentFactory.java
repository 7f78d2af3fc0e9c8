/*
 * Screen entry whose createFragment builds a new PaymentDetailsFragment on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import androidx.fragment.app.Fragment;

public final class FragmentFactory implements FragmentScreen {
    @Override
    public final Fragment createFragment() {
        return new PaymentDetailsFragment();
    }
}
