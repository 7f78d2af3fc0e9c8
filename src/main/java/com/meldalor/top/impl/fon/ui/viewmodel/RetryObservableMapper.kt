/*
 * Retry handler over an Observable of errors. Each error is logged and answered with a delayed
 * timer emission that requests another attempt, or with the error itself once the attempt limit is
 * reached.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import timber.log.Timber

private class RetryObservableMapper(
    private val maxAttempts: Int?,
    private val retryCount: Ref.IntRef,
    private val delay: Long,
    private val unit: TimeUnit
) : (Observable<Throwable>) -> ObservableSource<*> {

    override fun invoke(observable: Observable<Throwable>): ObservableSource<*> {
        val function: (Throwable) -> ObservableSource<out Long> = {
            Timber.e(it)

            if (maxAttempts != null) {
                // The counter lives in a shared Ref and is never reset here. With maxAttempts 3,
                // errors one and two retry and error three propagates.
                retryCount.element++

                if (retryCount.element >= maxAttempts) {
                    Observable.error<Long>(it)
                } else {
                    Observable.timer(delay, unit)
                }
            } else {
                // A null maxAttempts retries indefinitely without counting.
                Observable.timer(delay, unit)
            }
        }

        return observable.flatMap { function(it) }
    }
}
