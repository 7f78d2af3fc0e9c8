/*
 * Maps a payment state to a copy made by copyWithMask, with two null values and mask 111.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CopyStateLambda2 : (PaymentStateModel) -> PaymentStateModel {
    override fun invoke(
        state: PaymentStateModel
    ): PaymentStateModel = PaymentStateModel.copyWithMask(state, null, null, 111)
}
