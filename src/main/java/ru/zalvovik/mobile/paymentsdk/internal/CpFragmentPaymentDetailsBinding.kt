/*
 * Holds the payment details screen's root layout and three child views for PaymentDetailsFragment,
 * each set once through the constructor.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent

/** The views of `cp_fragment_payment_details` that [PaymentDetailsFragment] uses. */
internal class CpFragmentPaymentDetailsBinding(
    private val rootView: ConstraintLayout,
    val legalInfoList: RecyclerView,
    val processingView: CpProcessStatusComponent,
    val topAppBar: CpTopAppBarComponent,
) : ViewBinding {
    /**
     * The root stays private, so callers reach it only as a plain View through getRoot.
     */
    override fun getRoot(): View = rootView
}
