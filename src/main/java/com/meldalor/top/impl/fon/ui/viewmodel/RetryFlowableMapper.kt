/*
 * Retry handler over a Flowable of errors. Each error is logged and answered with a delayed timer
 * tick that requests another attempt, or with the error itself once the attempt limit is reached.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.reactivestreams.Publisher
import timber.log.Timber

private class RetryFlowableMapper(
    private val maxAttempts: Int?,
    private val retryCount: Ref.IntRef,
    private val delay: Long,
    private val unit: TimeUnit
) : (Flowable<Throwable>) -> Publisher<*> {

    override fun invoke(flowable: Flowable<Throwable>): Publisher<*> {
        val function: (Throwable) -> Publisher<out Long> = {
            Timber.e(it)

            if (maxAttempts != null) {
                // The shared counter is never reset here. With maxAttempts 3, errors one and two
                // retry and error three propagates.
                retryCount.element++

                if (retryCount.element >= maxAttempts) {
                    Flowable.error<Long>(it)
                } else {
                    Flowable.timer(delay, unit)
                }
            } else {
                // A null maxAttempts retries forever and leaves the counter unchanged.
                Flowable.timer(delay, unit)
            }
        }

        return flowable.flatMap { function(it) }
    }
}
