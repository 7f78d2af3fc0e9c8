/*
 * View binding whose layout is a single FragmentContainerView; getRoot returns that container,
 * which is also the only view it holds.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentContainerBinding implements ViewBinding {

    public final FragmentContainerView rootView;

    public FragmentContainerBinding(FragmentContainerView rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
