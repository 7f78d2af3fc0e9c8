package com.solrerix.bets.impl.ui.viewmodel

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import timber.log.Timber

// Retries after the delay; gives up with the error once maxAttempts is reached (no limit when null).
class RetryDelayHandler(
		private val maxAttempts: Int?,
		private val retryCount: Ref.IntRef,
		private val delay: Long,
		private val unit: TimeUnit
) : @kotlin.ParameterName(name = "throwable") Function1<Throwable, ObservableSource<out Long>> {
		/**
		 * Every error is logged, including the one finally passed on.
		 */
		override fun invoke(throwable: Throwable): Observable<Long> {
				Timber.e(throwable)
				return if (maxAttempts != null) {
						// Counted before comparing: with maxAttempts 3, the first two errors retry
						// and the third is emitted.
						retryCount.element++
						if (retryCount.element >= maxAttempts)
								Observable.error(throwable)
						else
								Observable.timer(delay, unit)
				} else {
						Observable.timer(delay, unit)
				}
		}
}
