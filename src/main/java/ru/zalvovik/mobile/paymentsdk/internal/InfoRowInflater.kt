/*
 * Inflates the info row layout without attaching it, since RecyclerView attaches rows itself, and
 * uses the one root view as both binding fields.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Objects
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.R

internal object InfoRowInflater : (LayoutInflater, ViewGroup) -> CpItemInfoRedesignBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): CpItemInfoRedesignBinding {
        val view = layoutInflater.inflate(R.layout.cp_item_info_redesign, root, false)
        Objects.requireNonNull(view, "rootView")
        // Throws ClassCastException if the layout's root is not a CpDataRowComponent.
        val dataRow = view as CpDataRowComponent
        return CpItemInfoRedesignBinding(dataRow, dataRow)
    }

}
