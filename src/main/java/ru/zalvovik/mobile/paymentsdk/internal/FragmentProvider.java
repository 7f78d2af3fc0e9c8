/*
 * Screen entry that creates a new RootFragment each time createFragment is called.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import androidx.fragment.app.Fragment;

public final class FragmentProvider implements FragmentScreen {

    @Override
    public Fragment createFragment() {
        return new RootFragment();
    }
}
