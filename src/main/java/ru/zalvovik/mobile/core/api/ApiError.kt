/*
 * Serializable error payload whose constraint violations default to an empty list when the field
 * is absent.
 */
package ru.zalvovik.mobile.core.api

import kotlinx.serialization.Serializable

@Serializable
public data class ApiError(
    val errorCode: String,
    val description: String,
    val constraintViolations: List<ConstraintViolation> = emptyList(),
)
