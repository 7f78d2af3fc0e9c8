/*
 * Exposes the card-wallet and receipt-channel state for deposit settings, built from relays that
 * hold loaded data and UI selections. While the session watcher reports signed in, each state
 * stream combines the latest relay values and maps them through the card wallet mapper on the
 * computation scheduler; when signed out it emits NotAuthorized. An Interaction created per scope
 * turns UI events into repository calls on the io scheduler, writes the results back into the
 * relays and adds its subscriptions to the scope's onClearDisposables. Card and receipt data stay
 * None until a LoadData or RetryLoadData event triggers loading.
 */
package com.meldalor.paymentsettings.commons.ui.usecase

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardsInfo
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsReceiptRepository
import com.meldalor.paymentsettings.commons.domain.depositsettings.event.InternalDepositSettingsUiEvent
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.CardWalletState
import com.meldalor.paymentsettings.commons.domain.depositsettings.model.ReceiptChannelState
import com.meldalor.paymentsettings.commons.ui.usecase.mapper.ICardWalletMapper
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo

internal class DepositSettingsCardWalletUC(
    private val cardWalletRepository: IDepositSettingsCardWalletRepository,
    private val receiptRepository: IDepositSettingsReceiptRepository,
    sessionWatcher: ISessionController.Watcher,
    private val schedulerProvider: ISchedulerProvider,
    private val cardWalletMapper: ICardWalletMapper,
    private val appMetaInfo: IAppMetaInfo
) : IDepositSettingsUC {

    /**
     * None means not loaded yet or being reloaded; Some wraps the repository result, either the
     * card list or an error. A successful delete or rename replaces the value with the list the
     * repository returns.
     */
    private val rxResCardsData = BehaviorRelay
        .createDefault<Optional<FallibleInstance<List<CardData>>>>(None)
    private val rxResReceiptChannel = BehaviorRelay
        .createDefault<Optional<FallibleInstance<Optional<ReceiptsPreferredChannel>>>>(None)
    /**
     * Mask id of the card being renamed; Some means edit mode. It is cleared after every delete or
     * rename finishes, whether it succeeded or failed.
     */
    private val rxOptEditMaskId = BehaviorRelay.createDefault<Optional<String>>(None)
    /**
     * Holds the channel chosen by the user, set only after a successful edit, so the mapper
     * receives the loaded channel and this selection separately.
     */
    private val rxOptReceiptChannelSelected = BehaviorRelay.createDefault<Optional<ReceiptsPreferredChannel>>(None)

    /**
     * True while a delete, rename or receipt-channel edit is in flight; set on subscribe and reset
     * when the result arrives.
     */
    override val rxGlobalLoadingVisibility = BehaviorRelay.createDefault(false)

    /**
     * A SingleLiveEvent, so each error is delivered once; postValue is used because results arrive
     * on the io scheduler.
     */
    override val errorDialogMessage: MutableLiveData<IErrorData> = SingleLiveEvent()

    /**
     * switchMap drops the inner combination on sign-out, so NotAuthorized is shown even if the
     * relays still hold data. combineLatest waits for all three sources: the relays emit their
     * current values at once, but on the FON_BY variant the first state appears only after getInfo
     * emits.
     */
    override val rxCardWalletState: Observable<CardWalletState> = sessionWatcher.rxIsSignedIn
        .switchMap { isSignedIn ->
            if (isSignedIn) {
                // createCardsInfoObservable is called on every switch to signed in, so the card
                // info is requested again after each sign-in.
                return@switchMap Observables.combineLatest(
                    rxResCardsData,
                    rxOptEditMaskId,
                    createCardsInfoObservable()
                ).observeOn(schedulerProvider.computationScheduler)
                    .map { (cards, optEditMaskId, cardsInfo) ->
                        cardWalletMapper.map(
                            result = cards.toNullable(),
                            editingMaskId = optEditMaskId,
                            cardsInfo = cardsInfo.toNullable()
                        )
                    }
            } else {
                return@switchMap Observable.just<CardWalletState>(CardWalletState.NotAuthorized)
            }
        }

    /**
     * Same sign-in gating as the card stream; both sources start with None, so a state is emitted
     * as soon as the user is signed in.
     */
    override val rxReceiptChannelState: Observable<ReceiptChannelState> = sessionWatcher.rxIsSignedIn
        .switchMap { isSignedIn ->
            if (isSignedIn) {
                return@switchMap Observables.combineLatest(rxResReceiptChannel, rxOptReceiptChannelSelected)
                    .observeOn(schedulerProvider.computationScheduler)
                    .map { (fallibleOptional, optReceiptChannelSelected) ->
                        cardWalletMapper.map(
                            result = fallibleOptional.toNullable(),
                            receiptChannelSelected = optReceiptChannelSelected
                        )
                    }
            } else {
                return@switchMap Observable.just<ReceiptChannelState>(ReceiptChannelState.NotAuthorized)
            }
        }

    override fun createInteraction(
        scopesProvider: IScopesProvider
    ): IDepositSettingsUC.Interaction {
        return Interaction(
            scopesProvider = scopesProvider
        )
    }

    /**
     * zip updates both relays together, only after both requests have completed. With
     * isLoadingNeeded true, both relays are reset to None on subscribe so a retry shows loading
     * again; the first load skips this because the relays already start at None.
     */
    private fun loadData(isLoadingNeeded: Boolean): Disposable {
        return Singles.zip(
            cardWalletRepository.getCards(),
            receiptRepository.get()
        )
            .subscribeOn(schedulerProvider.ioScheduler)
            .doOnSubscribe {
                if (isLoadingNeeded) {
                    rxResCardsData.accept(None)
                    rxResReceiptChannel.accept(None)
                }
            }
            .subscribe { (resCards, resReceiptState) ->
                rxResCardsData.accept(resCards.toOptional())
                rxResReceiptChannel.accept(resReceiptState.toOptional())
            }
    }

    /**
     * For other variants it emits None immediately so the combineLatest in rxCardWalletState is
     * not held back.
     */
    private fun createCardsInfoObservable(): Observable<Optional<FallibleInstance<CardsInfo>>> {
        return if (appMetaInfo.appVariant == AppVariant.FON_BY) {
            cardWalletRepository.getInfo()
                .toObservable()
                .map { it.toOptional() }
        } else {
            Observable.just(None)
        }
    }

    inner class Interaction(
        private val scopesProvider: IScopesProvider
    ) : IDepositSettingsUC.Interaction {

        /**
         * Read from the relay instead of being stored, so it follows RenameCard, CancelEditing and
         * the reset after a delete or rename.
         */
        override val isEditMode: Boolean
            get() = rxOptEditMaskId.value is Some

        override fun handleUiEvent(event: InternalDepositSettingsUiEvent) {
            when (event) {
                InternalDepositSettingsUiEvent.LoadData -> {
                    loadData(isLoadingNeeded = false).addTo(scopesProvider.onClearDisposables)
                }
                InternalDepositSettingsUiEvent.RetryLoadData -> {
                    loadData(isLoadingNeeded = true).addTo(scopesProvider.onClearDisposables)
                }
                is InternalDepositSettingsUiEvent.RenameCard -> {
                    rxOptEditMaskId.accept(event.maskId.toOptional())
                }
                is InternalDepositSettingsUiEvent.CancelEditing -> {
                    rxOptEditMaskId.accept(None)
                }
                is InternalDepositSettingsUiEvent.DeleteCard -> {
                    // Looks up the card by mask in the loaded list; if data is not loaded, failed,
                    // or no card matches, the event is ignored. If masks repeat, lastOrNull picks
                    // the final match.
                    val cardData = rxResCardsData.value
                        .toNullable()
                        ?.instanceOrNull
                        ?.lastOrNull { it.mask == event.maskId } ?: return

                    cardWalletRepository
                        .remove(cardData.mask)
                        .subscribeOn(schedulerProvider.ioScheduler)
                        .doOnSubscribe { rxGlobalLoadingVisibility.accept(true) }
                        .subscribe {
                            // The loading flag and edit mode are reset for both outcomes; on
                            // failure the cached list is kept and only the error dialog is shown.
                            rxGlobalLoadingVisibility.accept(false)
                            rxOptEditMaskId.accept(None)

                            when (it) {
                                is FallibleInstance.Success -> rxResCardsData.accept(it.toOptional())
                                is FallibleInstance.Error -> errorDialogMessage.postValue(it.errorData)
                            }
                        }
                        .addTo(scopesProvider.onClearDisposables)
                }
                is InternalDepositSettingsUiEvent.SubmitRenameCard -> {
                    val cardData = rxResCardsData.value
                        .toNullable()
                        ?.instanceOrNull
                        ?.lastOrNull { it.mask == event.maskId } ?: return

                    // Only the name changes; the other fields are copied from the cached card,
                    // with a null cardholder name sent as empty. Example: "  ab " trims to length
                    // 2, so defaultName is sent, while "  abc " is sent as "abc".
                    cardWalletRepository.edit(
                        maskId = cardData.mask,
                        cardholderName = cardData.cardholderName.orEmpty(),
                        // Names shorter than 3 non-blank characters fall back to the default name
                        cardName = if (TextUtils.getTrimmedLength(event.newName) < 3) event.defaultName else event.newName.trim(),
                        cardMonth = cardData.expirationMonth,
                        cardYear = cardData.expirationYear,
                        isFavorite = cardData.isFavorite
                    )
                        .subscribeOn(schedulerProvider.ioScheduler)
                        .doOnSubscribe { rxGlobalLoadingVisibility.accept(true) }
                        .subscribe {
                            // On success the list returned by the edit replaces the cached cards,
                            // so the renamed card appears without a reload.
                            rxGlobalLoadingVisibility.accept(false)
                            rxOptEditMaskId.accept(None)

                            when (it) {
                                is FallibleInstance.Success -> rxResCardsData.accept(it.toOptional())
                                is FallibleInstance.Error -> errorDialogMessage.postValue(it.errorData)
                            }
                        }
                        .addTo(scopesProvider.onClearDisposables)
                }
                is InternalDepositSettingsUiEvent.SelectReceiptChannel -> {
                    // On success only the selection relay changes and the loaded channel in
                    // rxResReceiptChannel is kept; edit mode is not touched by this event.
                    receiptRepository.edit(event.channel)
                        .subscribeOn(schedulerProvider.ioScheduler)
                        .doOnSubscribe { rxGlobalLoadingVisibility.accept(true) }
                        .subscribe {
                            rxGlobalLoadingVisibility.accept(false)

                            when (it) {
                                is FallibleInstance.Success -> rxOptReceiptChannelSelected.accept(event.channel.toOptional())
                                is FallibleInstance.Error -> errorDialogMessage.postValue(it.errorData)
                            }
                        }
                        .addTo(scopesProvider.onClearDisposables)
                }
            }
        }
    }
}
