/*
 * Adds a retry operator to RxJava Completable that logs each error with Timber and resubscribes
 * after a fixed timer, optionally giving up after a number of failures.
 */
package com.solrerix.core.common.ext

import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import timber.log.Timber

fun Completable.retryWithDelay(
    delay: Long,
    unit: TimeUnit,
    maxAttempts: Int? = null
): Completable {
    return retryWhen { errors ->
        var attemptsCount = 0
        errors.flatMap { throwable ->
            Timber.e(throwable)
            if (maxAttempts != null) {
                // The counter is created inside the retryWhen handler, so it starts fresh for each
                // subscription; with maxAttempts 3, the third error is rethrown, giving three runs
                // in total.
                attemptsCount++
                if (attemptsCount >= maxAttempts) {
                    Flowable.error(throwable)
                } else {
                    Flowable.timer(delay, unit)
                }
            } else {
                Flowable.timer(delay, unit)
            }
        }
    }
}
