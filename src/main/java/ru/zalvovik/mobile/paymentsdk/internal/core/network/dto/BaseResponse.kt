/*
 * Serializable envelope pairing a status string with an optional payload and optional error.
 */
package ru.zalvovik.mobile.paymentsdk.internal.core.network.dto

@kotlinx.serialization.Serializable
internal data class BaseResponse<T: Any>(
    val status: String,
    val responseData: T? = null,
    val error: ErrorResponse? = null,
)
