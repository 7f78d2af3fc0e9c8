package com.solrerix.core.common.data

/**
 * The outcome of a coroutine request: the data, or the error that stood in its way.
 */
sealed class FResult<out T> {

    data class Success<out T>(val data: T) : FResult<T>()

    data class Error(val data: IError) : FResult<Nothing>()

    /** The data of a success; null for an error. */
    val dataOrNull: T?
        get() = (this as? Success)?.data

    /** The data of a success turned by [transform]; an error stays as it is. */
    inline fun <R> map(transform: (T) -> R): FResult<R> = when (this) {
        is Success -> Success(transform(data))
        is Error -> this
    }
}
