package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * What the Ym wallet screen ([YmPaymentFragment]) opens with, under "INITIAL_PARAMS": the splash's
 * scenario (summary, announcements) and the wallet pockets of its `OpenYm` label.
 */
@Parcelize
internal data class YmPaymentState(
    val paymentScenarioInfo: PaymentScenarioInfo,
    val pockets: List<Pocket>,
) : Parcelable {
    /** The payment's summary, as the submit step ([OnNextClickedIntentExecutor]) reads it. */
    val paymentSummary get() = paymentScenarioInfo.paymentSummary
}

/** The Ym screen's opening params under the name the Ym steps give them. */
internal typealias PaymentMethodState = YmPaymentState

/** One wallet pocket in the Ym list and whether it is the chosen one. */
@Parcelize
internal data class YmItemWrapper(
    val pocket: Pocket,
    val selected: Boolean,
) : Parcelable, Item {
    override val text: String get() = pocket.pocketName
}

/** A pocket row of the Ym list, as [OnNextClickedIntentExecutor] casts the chosen one. */
internal typealias YmItem = YmItemWrapper

/** Opens [YmPaymentFragment] for the splash's `OpenYm` label. */
internal class YmPaymentScreen(private val params: YmPaymentState) : FragmentProvider2 {
    override fun createFragment(): androidx.fragment.app.Fragment =
        YmPaymentFragment().withArguments("INITIAL_PARAMS" to params)
}
