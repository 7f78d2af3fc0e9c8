/*
 * Inflates the withdrawal screen layout and builds its binding by hand. Each required child is
 * looked up by ID, and a missing one fails at once with a NullPointerException naming the
 * resource. A layout change therefore surfaces at inflation rather than at first use. Only four
 * children and the root are kept in the binding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.R

internal object TransitPurchaseWithdrawalInflater :
    (LayoutInflater) -> CpFragmentTransitPurchaseWithdrawalBinding {
    override fun invoke(inflater: LayoutInflater): CpFragmentTransitPurchaseWithdrawalBinding {
        // With a null parent, the root's layout_ attributes are not turned into layout params, and
        // attaching is left to the caller.
        val root = inflater.inflate(R.layout.cp_fragment_transit_purchase_withdrawal, null, false)
        // findChildViewById searches the views below root, not root itself.
        val announcements = ViewBindings.findChildViewById<CpNotificationInlineComponent>(root, R.id.announcements)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.announcements)
            )
        val mainButton = ViewBindings.findChildViewById<CpButtonComponent>(root, R.id.mainButton)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.mainButton)
            )
        val paymentDetails = ViewBindings.findChildViewById<CpPaymentDetailsComponent>(root, R.id.paymentDetails)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.paymentDetails)
            )
        val topAppBar = ViewBindings.findChildViewById<CpTopAppBarComponent>(root, R.id.topAppBar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.topAppBar)
            )
        // Required in the layout, but not kept in the binding
        ViewBindings.findChildViewById<CpNotificationInlineComponent>(root, R.id.unibalanceDescription)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.unibalanceDescription)
            )
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        val binding =
            CpFragmentTransitPurchaseWithdrawalBinding(
                (root as ConstraintLayout),
                announcements,
                mainButton,
                paymentDetails,
                topAppBar
            )
        return binding
    }
}
