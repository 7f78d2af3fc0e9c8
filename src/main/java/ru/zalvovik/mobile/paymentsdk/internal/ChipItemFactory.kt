/*
 * Inflates the chip item layout without attaching it to the parent, then wraps the chip component
 * as both fields of a ChipsBinding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Objects
import ru.zalvovik.mobile.designsystem.component.CpChipComponent
import ru.zalvovik.mobile.paymentsdk.R

internal object ChipItemFactory : (LayoutInflater, ViewGroup) -> ChipsBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): ChipsBinding {
        val view = layoutInflater.inflate(R.layout.cp_item_cheap, root, false)
        Objects.requireNonNull(view, "rootView")
        // The cast throws ClassCastException if the layout's root view is not a CpChipComponent.
        val v = view as CpChipComponent

        return ChipsBinding(v, v)
    }
}
