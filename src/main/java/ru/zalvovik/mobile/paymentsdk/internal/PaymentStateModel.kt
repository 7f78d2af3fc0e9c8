package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A payment screen's state as [CopyStateLambda2] copies it, known only by the compiled copy it
 * calls: [copyWithMask] takes new values for two fields and a mask whose set bits keep the
 * state's own values instead. No field of it is read anywhere, so the copy is the state itself.
 */
internal class PaymentStateModel {

    companion object {
        fun copyWithMask(state: PaymentStateModel, first: Any?, second: Any?, mask: Int): PaymentStateModel = state
    }
}
