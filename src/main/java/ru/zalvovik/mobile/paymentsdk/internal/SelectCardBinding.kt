/*
 * Holds views that its creator has already found, so building it does no lookup or inflation and
 * cannot fail on a missing view. The root stays private and is exposed only as a plain View.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent

/** The views of `cp_fragment_select_card` the card choice uses (made by its inflater). */
internal class SelectCardBinding(
    private val rootView: ConstraintLayout,
    val announcements: CpNotificationInlineComponent,
    val cards: RecyclerView,
    val insufficientFundsError: CpNotificationInlineComponent,
    val newCardButton: CpDataRowComponent,
    val paymentDetails: CpPaymentDetailsComponent,
    val topAppBar: CpTopAppBarComponent,
) : ViewBinding {
    /**
     * Callers get only the View type of ViewBinding's contract, not the ConstraintLayout.
     */
    override fun getRoot(): View = rootView
}
