/*
 * View binding that wraps a single CpDataRowComponent, which also serves as its root view.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent;

public final class DataRowBinding implements ViewBinding {

    public final CpDataRowComponent row;

    public DataRowBinding(CpDataRowComponent row) {
        this.row = row;
    }

    @Override
    public View getRoot() {
        return row;
    }
}
