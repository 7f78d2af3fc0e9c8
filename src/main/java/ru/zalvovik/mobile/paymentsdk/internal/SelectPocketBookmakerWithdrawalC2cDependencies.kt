package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * What the bookmaker C2C pocket choice ([SelectPocketBookmakerWithdrawalC2cFragment]) is made from:
 * its arguments, the SDK's logging container and screen parts (whose router it navigates with).
 */
internal class SelectPocketBookmakerWithdrawalC2cDependencies(
    val paymentScenarioInfo: PaymentScenarioInfo,
    val pockets: List<Pocket>,
    val loggingComponent: FeatureComponents,
    val paymentSettings: PaymentScreenDependencies,
)

/** The same pocket is the same row; its contents by equality. */
internal object PocketDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
        if (oldItem is BookmakerWithdrawalC2cPocketViewState && newItem is BookmakerWithdrawalC2cPocketViewState) oldItem.pocket.pocketCode == newItem.pocket.pocketCode else oldItem == newItem

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}

/** The bookmaker C2C withdrawal from the chosen pocket goes on to the recipient's bank choice. */
internal typealias WithdrawalConfirmationScreen = SbpBanksScreen
