/*
 * Coroutine Flow helpers: a logged, delayed retry operator and two filters that split a stream of
 * Optional values into its present values or its empty markers.
 */
package com.solrerix.core.common.ext

import com.solrerix.core.common.data.Optional
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import timber.log.Timber

fun <T> Flow<T>.retryWithDelay(
    delayMillis: Long,
    maxAttempts: Int? = null
): Flow<T> {
    return retryWhen { cause, attempt ->
        Timber.e(cause)
        // attempt starts at zero, so maxAttempts 3 retries after attempts 0, 1 and 2, giving four
        // collections in total.
        if (maxAttempts == null || attempt < maxAttempts) {
            delay(delayMillis)
            true
        } else {
            false
        }
    }
}

inline fun <reified T> Flow<Optional<T>>.filterSome() =
    filterIsInstance<Optional.Some<T>>()
        .map { it.value }

/**
 * Emits Unit for each None, carrying only the fact that an empty value arrived.
 */
fun <T> Flow<Optional<T>>.filterNone() =
    filterIsInstance<Optional.None>()
        .map { }
