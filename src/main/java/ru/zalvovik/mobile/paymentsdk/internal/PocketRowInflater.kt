/*
 * Inflates one pocket row layout and wraps its root view in a DataRowBinding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Objects
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.R

internal object PocketRowInflater : Function2<LayoutInflater, ViewGroup, DataRowBinding> {
    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): DataRowBinding {
        // attachToRoot is false, so root only supplies layout params and the caller must add the
        // view itself.
        val view: View = layoutInflater.inflate(R.layout.cp_item_pocket_ym_redesign, root, false)
        Objects.requireNonNull(view, "rootView")
        // Throws ClassCastException if the root of the layout is not a CpDataRowComponent.
        val component = view as CpDataRowComponent
        return DataRowBinding(component)
    }
}
