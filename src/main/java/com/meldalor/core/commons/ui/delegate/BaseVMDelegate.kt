/*
 * Gives view-model delegates one way to run Rx streams on the computation scheduler, log errors
 * with Timber and register every subscription in onClearDisposables so they can be disposed
 * together. Observable results are pushed into MutableLiveData.
 */
package com.meldalor.core.commons.ui.delegate

import androidx.annotation.CheckResult
import androidx.lifecycle.MutableLiveData

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import timber.log.Timber

abstract class BaseVMDelegate(
    protected val schedulerProvider: ISchedulerProvider,
    protected val scopesProvider: IScopesProvider
) {

    /**
     * Fire-and-forget: completion is ignored and errors are only logged, never rethrown.
     */
    protected fun Completable.subscribeInternal(): Disposable =
        subscribeOn(schedulerProvider.computationScheduler)
            .subscribe({}, { Timber.e(it) })
            .addTo(scopesProvider.onClearDisposables)

    @CheckResult
    protected fun <T : Any> Observable<T>.subscribeTo(liveData: MutableLiveData<T>): Disposable =
        subscribeOn(schedulerProvider.computationScheduler)
            .subscribe({
                // postValue because emissions arrive off the main thread; values posted before the
                // main thread runs are coalesced into the latest.
                liveData.postValue(it)
            }, { Timber.e(it) })
            .addTo(scopesProvider.onClearDisposables)

    @JvmName("subscribeObservableTo")
    protected fun <T : Any> subscribeTo(source: Observable<T>, target: MutableLiveData<T>): Disposable = source.subscribeTo(target)
}
