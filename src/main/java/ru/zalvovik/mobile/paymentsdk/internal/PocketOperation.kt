/*
 * Models a pocket refill or withdrawal as a Parcelable sealed type; each case overrides the shared
 * scenario info and pocket in its own parcelized primary constructor.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal sealed class PocketOperation(
    open val paymentScenarioInfo: PaymentScenarioInfo,
    open val pocket: Pocket,
) : Parcelable {

    /**
     * Only Refill carries an auth token, and that token may be null.
     */
    @Parcelize
    data class Refill(
        override val paymentScenarioInfo: PaymentScenarioInfo,
        override val pocket: Pocket,
        val authToken: String?,
    ) : PocketOperation(paymentScenarioInfo, pocket)

    @Parcelize
    data class Withdraw(
        override val paymentScenarioInfo: PaymentScenarioInfo,
        override val pocket: Pocket,
    ) : PocketOperation(paymentScenarioInfo, pocket)
}
