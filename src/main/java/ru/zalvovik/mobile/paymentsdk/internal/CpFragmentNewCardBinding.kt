/*
 * Holds the new-card form's views: the holder, number, CVV and expiry inputs, the save-card switch
 * and its description, the payment details, the top bar and the main button. It is built from
 * views already found, so it does no lookups itself and only hands back its root.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpFooterDescriptionComponent
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.designsystem.component.CpSwitchComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent

/** The views of `cp_fragment_new_card` the new-card form uses (made by [NewCardBindingInflater]). */
internal class CpFragmentNewCardBinding(
    private val rootView: ConstraintLayout,
    val cardHolder: CpInputComponent,
    val cardNumber: CpInputComponent,
    val cvv: CpInputComponent,
    val expirationDate: CpInputComponent,
    val mainButton: CpButtonComponent,
    val paymentDetails: CpPaymentDetailsComponent,
    val saveCardDescription: CpFooterDescriptionComponent,
    val saveCardSwitch: CpSwitchComponent,
    val topAppBar: CpTopAppBarComponent,
) : ViewBinding {
    /**
     * The root stays private, and callers reach it only through getRoot.
     */
    override fun getRoot(): View = rootView
}
