package ru.zalvovik.mobile.core.pocket.domain

import kotlinx.serialization.Serializable

/**
 * Сумма заказа (объект)
 * @param amount – сумма заказа (28.10)
 * @param currency – валюта, в которой отображается сумма (RUR)
 */
@Serializable
data class Amount(
    val amount: Double,
    val currency: String
) {
    companion object {
        /**
         * Currency code string, as in the class's own example.
         */
        const val RUR_CURRENCY = "RUR"
    }
}
