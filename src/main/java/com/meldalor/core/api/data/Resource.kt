package com.meldalor.core.api.data

import android.content.Context

/**
 * The state of a loaded value: loaded, loading (possibly with older data), or failed with a server
 * error or an exception (both possibly with older data).
 */
sealed class Resource<out T> {
    abstract val data: T?

    val dataOrNull: T?
        get() = data

    enum class Source {
        ACTIVE,
    }

    data class Success<out T>(
        override val data: T,
        val source: Source = Source.ACTIVE,
    ) : Resource<T>()

    data class Loading<out T>(
        override val data: T? = null,
        val isForced: Boolean = false,
    ) : Resource<T>()

    /**
     * The server answered with an error code.
     */
    class Error<out T>(
        code: Int?,
        value: String?,
        message: String?,
        override val data: T? = null,
    ) : Resource<T>() {
        val errorCode: Int? = code
        val errorValue: String? = value
        val errorMessage: String? = message
    }

    /**
     * The request failed with an exception; resolver gives the text to show for it.
     */
    data class Failure<out T>(
        val throwable: Throwable,
        val resolver: ((Throwable, Context) -> String?)? = null,
        override val data: T? = null,
    ) : Resource<T>()
}
