/*
 * Returns a copy of the withdrawal view state with showAnnouncements set to true, leaving every
 * other field as it was.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object AnnouncementsShownTransform :
    (TransitPurchaseWithdrawalViewState) -> TransitPurchaseWithdrawalViewState {
    override fun invoke(state: TransitPurchaseWithdrawalViewState): TransitPurchaseWithdrawalViewState {
        return state.copy(showAnnouncements = true)
    }
}
