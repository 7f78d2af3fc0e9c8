package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.Job

/**
 * Where the new card's BIN lookup stands ([PaymentOptionsHolder.status]): nothing asked yet, a
 * server request for [Pending.bin] under way, or [Found.bin] looked up.
 */
internal sealed class BinState {

    object Idle : BinState()

    data class Pending(val bin: String, val job: Job) : BinState()

    data class Found(val bin: String) : BinState()
}
