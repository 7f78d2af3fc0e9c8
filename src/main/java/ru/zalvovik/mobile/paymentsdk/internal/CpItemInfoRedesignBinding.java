/*
 * View binding over two data-row components in which getRoot returns the first row; the second row
 * is only reachable through its public field.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent;

public final class CpItemInfoRedesignBinding implements ViewBinding {
    public final CpDataRowComponent firstRow;
    public final CpDataRowComponent secondRow;

    public CpItemInfoRedesignBinding(CpDataRowComponent firstRow, CpDataRowComponent secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public View getRoot() {
        return this.firstRow;
    }
}
