/*
 * Holds the current load-balance state in an atomic reference, replaces it with each state the
 * config's updater stream emits while updating runs, and signals readiness once a state with
 * balanced endpoints exists or once it is clear that no updater can supply one. startUpdating
 * subscribes to the stream while no live subscription exists. stopUpdating disposes that
 * subscription and hands the latest state to the state keeper for saving. Callers can wait on
 * awaitReady before reading state.
 */
package com.meldalor.loadbalancer.commons

import com.meldalor.loadbalancer.commons.config.ILoadBalancerConfig
import com.meldalor.loadbalancer.commons.data.LoadBalanceState
import com.meldalor.loadbalancer.commons.statekeeper.ILoadBalanceStateKeeper

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject

import java.util.concurrent.atomic.AtomicReference

class LoadBalancer(config: ILoadBalancerConfig) {

    private var updateDisposable: Disposable? = null

    private val updater: LoadBalanceUpdater? = config.updater
    private val stateKeeper: ILoadBalanceStateKeeper? = config.stateKeeper
    private val logger = config.logger

    private val stateRef = AtomicReference(config.initialState)

    /**
     * Falls back to LoadBalanceState.EMPTY_STATE when the config gave no initial state and no
     * update has arrived yet.
     */
    val state get() = stateRef.get() ?: LoadBalanceState.EMPTY_STATE

    private val readySubject = CompletableSubject.create()

    init {
        if ((config.initialState.isReadyState || updater == null)) {
            readySubject.onComplete() //initial state is ready or no new one will come, no need to wait
        }
    }

    fun awaitReady(): Completable {
        return if (updater == null || stateRef.get().isReadyState || readySubject.hasComplete()) {
            Completable.complete() //state is ready or no new one will come, no need to wait
        } else readySubject.hide()
    }

    fun startUpdating() {
        // A null or disposed subscription counts as not updating, so a call made while a
        // subscription is live returns without subscribing again.
        val isUpdating = updateDisposable?.isDisposed == false
        if (isUpdating) return
        else updateDisposable = updateState().subscribe()
    }

    fun stopUpdating() {
        val isUpdating = updateDisposable?.isDisposed == false
        if (isUpdating) updateDisposable?.dispose()
        updateDisposable = null

        stateKeeper?.tryToSaveState(stateRef.get())
    }

    private fun updateState() = updater?.createStateStream()
        ?.doAfterNext {
            it.applyExcludedHosts()
            stateRef.set(it)
            if (!readySubject.hasComplete()) {
                readySubject.onComplete()
            }
        }?.doOnError { logger.logException(it) }
        ?: Flowable.just(state) //just emit the current state

    /**
     * A state is ready only when it is non-null and has at least one balanced endpoint.
     */
    private val LoadBalanceState?.isReadyState
        get() = this?.balancedEndpoints?.isNotEmpty() == true
}
