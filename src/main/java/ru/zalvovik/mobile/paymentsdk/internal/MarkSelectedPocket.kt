/*
 * Rebuilds the SBP withdrawal content so that each pocket whose code matches the chosen item is
 * checked and the rest are unchecked. All other fields are copied over unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class MarkSelectedPocket(private val pocketItem: SbpPocketViewState) :
    (SbpWithdrawContent) -> SbpWithdrawContent {
    override fun invoke(content: SbpWithdrawContent): SbpWithdrawContent {
        return SbpWithdrawContent(
            paymentInfoViewState = content.paymentInfoViewState,
            pockets = content.pockets.map {
                SbpPocketViewState(
                    isChecked = it.pocket.pocketCode == pocketItem.pocket.pocketCode,
                    pocketName = it.pocketName,
                    pocket = it.pocket,
                    isLast = it.isLast,
                    isFirst = it.isFirst,
                )
            },
            showAnnouncements = content.showAnnouncements,
            hasAnnouncements = content.hasAnnouncements,
            announcements = content.announcements,
        )
    }
}
