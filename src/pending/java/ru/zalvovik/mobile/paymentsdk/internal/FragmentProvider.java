package ru.zalvovik.mobile.paymentsdk.internal;

import androidx.fragment.app.Fragment;

public final class FragmentProvider implements FragmentProvider2 {

    @Override
    public Fragment createFragment() {
        return new RootFragment();
    }
}
