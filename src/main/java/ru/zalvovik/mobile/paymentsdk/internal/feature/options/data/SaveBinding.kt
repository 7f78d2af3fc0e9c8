package ru.zalvovik.mobile.paymentsdk.internal.feature.options.data

import kotlinx.serialization.Serializable

/** Whether the bank-pay screen offers to save the binding ([OptionsResponse.saveBinding]). */
@Serializable
internal data class SaveBinding(
    val enabled: Boolean = false,
)
