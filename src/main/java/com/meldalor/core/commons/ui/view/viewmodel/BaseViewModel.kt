/*
 * Base view model that binds Rx subscriptions to disposable containers kept by the scopes
 * provider, one per lifecycle point. Each lifecycle callback clears its matching container. Every
 * subscribe helper adds to the onClear container, so subscriptions last until the view model is
 * cleared. Values go to LiveData through postValue and errors are only logged with Timber, never
 * rethrown.
 */
package com.meldalor.core.commons.ui.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

import timber.log.Timber

abstract class BaseViewModel(protected val scopesProvider: IScopesProvider, protected val schedulersProvider: ISchedulerProvider) : ViewModel(), IViewModel {

    override fun onStart() {
    }

    override fun onStop() {
        // Disposes everything added to the stop-scoped container; clear leaves the container
        // usable for later additions.
        scopesProvider.onStopDisposables.clear()
    }

    override fun onDestroyView() {
        scopesProvider.onDestroyDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        scopesProvider.onClearDisposables.clear()
    }

    /**
     * Each emitted item is passed through mapper before posting.
     */
    protected fun <T, M> Observable<out T>.subscribeMapTo(liveData: MutableLiveData<M>, mapper: (T) -> M) {
        map { mapper(it) }
                .subscribe({ liveData.postValue((it)) }, { Timber.e(it) })
                .addTo(scopesProvider.onClearDisposables)
    }

    protected fun <T> Observable<out T>.subscribeTo(liveData: MutableLiveData<T>) {
        this.subscribe({ liveData.postValue((it)) }, { Timber.e(it) })
                .addTo(scopesProvider.onClearDisposables)
    }

    protected fun <T> Observable<out T>.subscribeTo(consumer: Consumer<T>) {
        subscribe({ consumer.accept(it) }, { Timber.e(it) })
                .addTo(scopesProvider.onClearDisposables)
    }

    protected fun <T> Single<out T>.subscribeTo(liveData: MutableLiveData<T>) {
        this.subscribe({ liveData.postValue((it)) }, { Timber.e(it) })
                .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * These names keep the wrapper's JVM signature from clashing with the extension above, which
     * compiles to the same parameter types.
     */
    @JvmName("subscribeObservableTo")
    protected fun <T> subscribeTo(source: Observable<out T>, target: MutableLiveData<T>) = source.subscribeTo(target)

    @JvmName("subscribeSingleTo")
    protected fun <T> subscribeTo(source: Single<out T>, target: MutableLiveData<T>) = source.subscribeTo(target)

    @JvmName("subscribeObservableToConsumer")
    protected fun <T> subscribeTo(source: Observable<out T>, target: Consumer<T>) = source.subscribeTo(target)

    /**
     * Unlike the Observable consumer form, this one has no plain-function wrapper.
     */
    protected fun <T> Single<out T>.subscribeTo(consumer: Consumer<T>) {
        subscribe({ consumer.accept(it) }, { Timber.e(it) })
                .addTo(scopesProvider.onClearDisposables)
    }
}
