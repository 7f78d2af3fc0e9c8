/*
 * Turns errors into delay timers by flat-mapping each one through RetryDelayHandler, which passes
 * the error on once the counter reaches maxAttempts.
 */
package com.solrerix.bets.impl.ui.viewmodel

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

class RetryWithDelayFunction(
		private val maxAttempts: Int?,
		private val retryCount: Ref.IntRef,
		private val delay: Long,
		private val unit: TimeUnit
) : @kotlin.ParameterName(name = "observable") Function1<Observable<Throwable>, ObservableSource<*>> {
		override fun invoke(observable: Observable<Throwable>): Observable<out Any> {
				// With maxAttempts 3, errors one and two each wait the delay; error three ends the
				// sequence.
				return observable.flatMap(RetryDelayHandler(
						maxAttempts,
						retryCount,
						delay,
						unit
				))
		}
}
