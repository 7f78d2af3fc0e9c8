/*
 * Generic serializable envelope with a status, an optional error and an optional typed payload,
 * both null when absent.
 */
package ru.zalvovik.mobile.core.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class BaseResponse<T>(
    val status: Status,
    val error: ApiError? = null,
    val responseData: T? = null,
) {
    /**
     * Status values use the lowercase names ok and error on the wire.
     */
    @Serializable
    public enum class Status {
        @SerialName("ok")
        OK,

        @SerialName("error")
        ERROR,
    }
}
