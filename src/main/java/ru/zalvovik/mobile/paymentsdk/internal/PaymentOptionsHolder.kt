/*
 * Holds a payment's id, card API and options, plus an image flow that starts at NoImage and a BIN
 * status that starts at Idle.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.MutableStateFlow
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse

internal class PaymentOptionsHolder(
    internal val paymentId: String,
    internal val cardApiService: CardPaymentApi,
    internal val options: OptionsResponse?,
) {

    internal val state = MutableStateFlow<ImageSource>(ImageSource.NoImage)

    /**
     * Volatile, so a status written on one thread is seen by readers on other threads.
     */
    @Volatile
    internal var status: BinState = BinState.Idle
}
