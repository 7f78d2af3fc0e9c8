/*
 * View binding that holds two CpDataRowComponent references. getRoot returns the first row, so
 * that is the view a host attaches.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent;

public final class DetailRowPairBinding implements ViewBinding {

    public final CpDataRowComponent firstRow;
    public final CpDataRowComponent secondRow;

    public DetailRowPairBinding(CpDataRowComponent firstRow, CpDataRowComponent secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public View getRoot() {
        return firstRow;
    }
}
