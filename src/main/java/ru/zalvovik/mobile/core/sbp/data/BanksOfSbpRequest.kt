package ru.zalvovik.mobile.core.sbp.data

import kotlinx.serialization.Serializable

/**
 * Модель запроса получения списка банков.
 *
 * @property recipientPhone номер телефона получателя, для которого необходимо получить список возможных банков.
 */
@Serializable
internal data class BanksOfSbpRequest(
    val recipientPhone: String
)
