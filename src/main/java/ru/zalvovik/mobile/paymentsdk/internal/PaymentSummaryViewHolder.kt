/*
 * Renders the wallet payment summary screen from store state and turns taps into store intents.
 * The constructor wires the back, details, announcement-close and main button listeners once, and
 * each of them dispatches one intent. Every later state change goes through bindView, which
 * rewrites the toolbar, details, announcement, balance header, notification text, processing
 * overlay and main button from the model.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.view.isVisible
import ru.zalvovik.mobile.paymentsdk.R

@Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
internal class PaymentSummaryViewHolder(
    binding: () -> CpFragmentWalletRedesignBinding,
) : ViewBindingMviView<CpFragmentWalletRedesignBinding, WalletStore.State, WalletStore.Intent>(
    binding = binding,
) {

    /**
     * Runs once per instance, so render only changes content and never adds duplicate listeners.
     */
    init {
        with(binding()) {
            topAppBar.setOnNavigationIconClickListener { dispatch(WalletStore.Intent.Back) }
            paymentDetails.setOnClickListener { dispatch(WalletStore.Intent.PaymentDetailsClicked) }
            announcements.setOnCloseClickListener { dispatch(WalletStore.Intent.AnnouncementCloseClicked) }
            mainButton.setOnClickListener { dispatch(WalletStore.Intent.ActionClicked) }
        }
    }

    override fun bindView(view: CpFragmentWalletRedesignBinding, model: WalletStore.State) = view.render(model)

    private fun CpFragmentWalletRedesignBinding.render(model: WalletStore.State) {
        with(topAppBar.toolbar) {
            setTitle(model.title)
            setNavigationIcon(model.icon)
        }
        paymentDetails.bindPaymentDetails(model.paymentDetails)
        announcements.isVisible = model.isAnnouncementsVisible
        announcements.setDescription(model.announcementDescription)
        pocket.title = model.headerTitle
        pocket.balance = model.headerBalance
        val (notificationAmount, commissionAmount) = model.notificationAmount to model.commission
        // A null notification amount hides the description and skips all text building.
        if (notificationAmount == null) {
            descriptionNotification.isVisible = false
        } else {
            val descriptionNotificationText = descriptionNotification.resources.run {
                when {
                    // For a refill, only a negative notification amount shows the not-enough-money
                    // text. Otherwise the text is null and the description is hidden.
                    model.isRefill -> if (notificationAmount.isNegative()) {
                        getString(R.string.cp_zalvovik_wallet_description_refill_not_enough_money)
                    } else {
                        null
                    }
                    else -> commissionAmount?.run {
                        val formattedAmount = model.amount.formatAmount()
                        when {
                            isPositive() -> {
                                getString(R.string.cp_description_withdraw_with_commission, formattedAmount, commissionAmount.formatAmount())
                            }
                            else -> {
                                getString(R.string.cp_description_withdraw_without_commission, formattedAmount)
                            }
                        }
                    }.orEmpty()
                }
            }
            // isNullOrBlank covers both the null refill case and the empty withdrawal case.
            descriptionNotification.isVisible = !descriptionNotificationText.isNullOrBlank()
            descriptionNotification.setDescription(descriptionNotificationText.orEmpty())
        }
        processingView.isVisible = model.isProcessing
        // The keyboard is hidden on every render that shows the processing overlay, not only when
        // it first appears.
        if (processingView.isVisible) {
            root.hideKeyboard()
        }
        mainButton.setTitle(model.actionTitle)
        // A disabled button fires no click, so ActionClicked cannot be dispatched while
        // processing.
        mainButton.isEnabled = !model.isProcessing
    }
}
