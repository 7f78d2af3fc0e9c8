/*
 * View binding that holds two sub-header components, with the first one as the root view.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpSubHeaderComponent;

public final class SubHeadersBinding implements ViewBinding {

    public final CpSubHeaderComponent firstSubHeader;

    public final CpSubHeaderComponent secondSubHeader;

    public SubHeadersBinding(CpSubHeaderComponent firstSubHeader, CpSubHeaderComponent secondSubHeader) {
        this.firstSubHeader = firstSubHeader;
        this.secondSubHeader = secondSubHeader;
    }

    @Override
    public final View getRoot() {
        // The second sub-header is not returned here; callers reach it only through its field.
        return this.firstSubHeader;
    }
}
