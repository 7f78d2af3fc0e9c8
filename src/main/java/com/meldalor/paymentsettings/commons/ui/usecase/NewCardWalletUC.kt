/*
 * Turns sign-in status and the latest repository response into new-card wallet state. Interaction
 * objects, one per createInteraction call, fetch responses on UI events and publish them into a
 * shared relay, which the state stream reads and maps through the mapper; signed-out users get
 * NotAuthorized. Loads run on the IO scheduler and mapping on the computation scheduler.
 */
package com.meldalor.paymentsettings.commons.ui.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.paymentsettings.commons.domain.newcardwallet.event.InternalNewCardWalletUiEvent
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardResponse
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardWalletState
import com.meldalor.paymentsettings.commons.domain.newcardwallet.repository.INewCardWalletRepository
import com.meldalor.paymentsettings.commons.ui.usecase.mapper.INewCardWalletMapper
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

class NewCardWalletUC(
    private val repository: INewCardWalletRepository,
    sessionWatcher: ISessionController.Watcher,
    private val schedulerProvider: ISchedulerProvider,
    private val newCardWalletMapper: INewCardWalletMapper
) : INewCardWalletUC {

    /**
     * Starts at None and replays the latest value, so a new state subscriber at once gets a state;
     * None reaches the mapper as null.
     */
    private val rxResNewCardWalletResponse = BehaviorRelay.createDefault<Optional<FallibleInstance<NewCardResponse>>>(None)

    /**
     * switchMap drops the inner stream on each sign-in change; signing back in resubscribes the
     * relay and replays its last value, which may predate sign-out.
     */
    override val rxNewCardWalletState: Observable<NewCardWalletState> = sessionWatcher.rxIsSignedIn
        .switchMap { isSignedIn ->
            if (isSignedIn) {
                rxResNewCardWalletResponse
                    .observeOn(schedulerProvider.computationScheduler)
                    .map { resNewCardWalletUrlOpt -> newCardWalletMapper.map(resNewCardWalletUrlOpt.toNullable()) }
            } else {
                Observable.just<NewCardWalletState>(NewCardWalletState.NotAuthorized)
            }
        }

    /**
     * Each interaction's loads are added to its scope's onClearDisposables, so clearing that scope
     * cancels them.
     */
    override fun createInteraction(scopesProvider: IScopesProvider): INewCardWalletUC.Interaction =
        Interaction(scopesProvider)

    private inner class Interaction(
        private val scopesProvider: IScopesProvider
    ) : INewCardWalletUC.Interaction {

        override fun handleUiEvent(event: InternalNewCardWalletUiEvent) {
            when (event) {
                // LoadData leaves the previous value in place until the new response arrives.
                InternalNewCardWalletUiEvent.LoadData -> {
                    repository.getNewCardWalletResponse()
                        .map { newCardWalletResponse -> newCardWalletResponse.toOptional() }
                        .subscribeOn(schedulerProvider.ioScheduler)
                        .subscribe(rxResNewCardWalletResponse)
                        .addTo(scopesProvider.onClearDisposables)
                }
                InternalNewCardWalletUiEvent.RetryLoadData -> {
                    repository.getNewCardWalletResponse()
                        .map { newCardWalletResponse -> newCardWalletResponse.toOptional() }
                        .subscribeOn(schedulerProvider.ioScheduler)
                        .doOnSubscribe { rxResNewCardWalletResponse.accept(None) }
                        .subscribe(rxResNewCardWalletResponse)
                        .addTo(scopesProvider.onClearDisposables)
                }
            }
        }
    }
}
