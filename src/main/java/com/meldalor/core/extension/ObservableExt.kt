/*
 * Adds a retry operator that resubscribes after a fixed delay on each error, optionally giving up
 * after a set number of failures.
 */
package com.meldalor.core.extension

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

fun <T : Any> Observable<T>.retryWithDelay(
    delay: Long,
    unit: TimeUnit,
    maxAttempts: Int? = null
): Observable<T> {
    return retryWhen { observable ->
        var retryCount = 0
        observable.flatMap { throwable ->
            maxAttempts?.let {
                // With maxAttempts 3, failures one and two schedule a retry and the third is
                // rethrown, so there are three subscriptions in total.
                retryCount++
                if (retryCount >= it) {
                    Observable.error(throwable)
                } else {
                    Observable.timer(delay, unit)
                }
            } ?: Observable.timer(delay, unit)
        }
    }
}
