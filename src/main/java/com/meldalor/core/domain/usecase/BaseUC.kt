/*
 * Base class for use cases that push Rx streams into LiveData, using the injected providers for
 * default schedulers and disposable containers.
 */
package com.meldalor.core.domain.usecase

import androidx.lifecycle.MutableLiveData

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

abstract class BaseUC(
    protected val scopesProvider: IScopesProvider,
    protected val schedulersProvider: ISchedulerProvider
) {
    /**
     * Consecutive equal values are dropped, upstream work runs on the given scheduler, and the
     * value is assigned on the UI scheduler where LiveData expects setValue; the subscription
     * joins the on-clear disposables unless another container is passed.
     */
    fun <T : Any> Observable<T>.subscribe(liveData: MutableLiveData<T>,
                                          subscribeOn: Scheduler = schedulersProvider.computationScheduler,
                                          disposables: CompositeDisposable = scopesProvider.onClearDisposables): Disposable {
        return distinctUntilChanged()
            .subscribeOn(subscribeOn)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { liveData.value = it }
            .addTo(disposables)
    }
}
