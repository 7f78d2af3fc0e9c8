/*
 * Inflates the payment purpose row layout and wraps it in a DetailRowPairBinding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

import java.util.Objects

import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.R

internal object PaymentPurposeRowFactory : (LayoutInflater, ViewGroup) -> DetailRowPairBinding {
    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): DetailRowPairBinding {
        // Passing false for attachToRoot uses root only for layout params, so the caller must add
        // the view itself.
        val view = layoutInflater.inflate(
            R.layout.cp_item_payment_purpose_redesign,
            root,
            false,
        )
        Objects.requireNonNull(view, "rootView")
        // The cast fails if the layout's root is not a CpDataRowComponent.
        val component = view as CpDataRowComponent
        // The same component fills both binding slots, so both roles refer to one view.
        return DetailRowPairBinding(
            component,
            component,
        )
    }
}
