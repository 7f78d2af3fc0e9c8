/*
 * One fee entry with a type string, a Double amount and an optional currency.
 */
package com.meldalor.form.impl.fon.sdklegacy.model

data class FeeItemDto(
    val type: String,
    val amount: Double,
    val currency: String?
)
