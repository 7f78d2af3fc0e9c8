package com.meldalor.core.api.data

import timber.log.Timber

/**
 * A value, or the error that took its place.
 */
sealed class FallibleInstance<out T> {

    data class Success<out T>(val instance: T) : FallibleInstance<T>()

    data class Error<out T>(val errorData: IErrorData) : FallibleInstance<T>() {
        /**
         * Logs the exception behind the error; errors without one are not logged.
         */
        fun logIfException() {
            errorData.throwableOrNull?.let { Timber.e(it) }
        }
    }

    val isError: Boolean
        @JvmName("isErrorValue") get() = this is Error

    fun isError(): Boolean = this is Error
}
