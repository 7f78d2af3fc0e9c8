package ru.zalvovik.mobile.core.sbp.data

import kotlinx.serialization.Serializable

/**
 * Класс, описывающий тело запроса PAM для платежа в СБП.
 */
@Serializable
internal data class PamOfSbpRequest(
    val pocketCode: String,
    val recipientBankId: String
)
