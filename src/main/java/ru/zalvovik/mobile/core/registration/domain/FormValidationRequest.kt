package ru.zalvovik.mobile.core.registration.domain

import kotlinx.serialization.Serializable

/**
 * Данные для запроса валидации формы
 */
@Serializable
data class FormValidationRequest(
    val password: String,
    val email: String
)
