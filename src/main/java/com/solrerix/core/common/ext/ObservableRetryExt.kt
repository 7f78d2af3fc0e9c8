package com.solrerix.core.common.ext

import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import timber.log.Timber

/** Resubscribes [delay] after each failure (logged), without limit. */
fun <T> Observable<T>.retryWithDelay(delay: Long, unit: TimeUnit): Observable<T> =
    retryWhen { errors ->
        errors.flatMap { throwable ->
            Timber.e(throwable)
            Observable.timer(delay, unit)
        }
    }
