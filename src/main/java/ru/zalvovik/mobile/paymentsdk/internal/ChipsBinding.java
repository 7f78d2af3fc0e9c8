/*
 * View binding over two chip components; getRoot hands out the first chip, so whoever attaches or
 * measures the root works with that chip alone.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpChipComponent;

public final class ChipsBinding implements ViewBinding {
    public final CpChipComponent firstChip;
    public final CpChipComponent secondChip;

    public ChipsBinding(CpChipComponent cpChipComponent, CpChipComponent cpChipComponent2) {
        this.firstChip = cpChipComponent;
        this.secondChip = cpChipComponent2;
    }

    @Override
    public View getRoot() {
        return this.firstChip;
    }
}
