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
) : Parcelable

/** One wallet pocket in the Ym list and whether it is the chosen one. */
@Parcelize
internal data class YmItemWrapper(
    val pocket: Pocket,
    val isSelected: Boolean,
) : Parcelable

/** Opens [YmPaymentFragment] for the splash's `OpenYm` label. */
internal class YmPaymentScreen(private val params: YmPaymentState) : FragmentProvider2 {
    override fun createFragment(): androidx.fragment.app.Fragment =
        YmPaymentFragment().withArguments("INITIAL_PARAMS" to params)
}
