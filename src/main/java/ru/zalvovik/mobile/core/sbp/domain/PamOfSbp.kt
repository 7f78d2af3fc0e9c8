/*
 * Serializable holder for an optional pam value, null by default.
 */
package ru.zalvovik.mobile.core.sbp.domain

import kotlinx.serialization.Serializable

@Serializable
public data class PamOfSbp(
    val pam: String? = null,
)
