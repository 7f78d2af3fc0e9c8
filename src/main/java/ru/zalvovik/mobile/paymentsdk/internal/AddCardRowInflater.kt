/*
 * Inflates the add-card row layout without attaching it to the parent, and wraps the resulting row
 * component in a DataRowsBinding; the object itself is the inflater-and-parent factory function.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Objects
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.R

internal object AddCardRowInflater : (LayoutInflater, ViewGroup) -> DataRowsBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): DataRowsBinding {
        with(layoutInflater.inflate(R.layout.cp_item_add_card, root, false)) {
            Objects.requireNonNull(this, "rootView")
            // The cast throws ClassCastException if the layout's root view is not a
            // CpDataRowComponent.
            val rootView = this as CpDataRowComponent
            // The same component is passed for both constructor arguments.
            return DataRowsBinding(rootView, rootView)
        }
    }
}
