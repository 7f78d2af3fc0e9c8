/*
 * Serializable record pairing a field name with a description of its violation.
 */
package ru.zalvovik.mobile.core.api

import kotlinx.serialization.Serializable

@Serializable
data class ConstraintViolation(val field: String, val description: String)
