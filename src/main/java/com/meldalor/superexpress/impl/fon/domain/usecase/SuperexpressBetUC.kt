/*
 * Exposes the superexpress bet sheet's operations by forwarding each one to a single bet state
 * built here. It derives the sheet's set of streams from whether the current draw has loaded.
 * Because the bet state and the stream provider are created per instance, every call here acts on
 * the same picks, stake and coupon.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase

import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetStateStreams
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressSelection
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.SuperexpressBetStateStreamProvider
import io.reactivex.Completable
import io.reactivex.Observable
import java.math.BigDecimal
import javax.inject.Inject

/**
 * The superexpress bet sheet's use case over one bet state ([SuperexpressBetStateUC]): the state
 * streams while a draw is loaded, the picks (by hand or from the carousel), the typed stake, the
 * placement and its acknowledgement (the status back to none).
 */
internal class SuperexpressBetUC @Inject constructor(
    superexpressUC: ISuperexpressUC,
    sessionController: ISessionController,
    profileWatcher: IProfileController.Watcher,
    private val betPreferencesWatcher: IBetPreferencesController.Watcher,
    private val betPreferencesConsumer: IBetPreferencesController.Consumer,
    private val betPreferencesUpdater: IBetPreferencesController.Updater
) : ISuperexpressBetUC {

    /**
     * Built directly rather than injected, so this use case owns its bet state; the stream
     * provider and every forwarding call below share it.
     */
    private val betStateUC: ISuperexpressBetStateUC = SuperexpressBetStateUC(superexpressUC, sessionController.updater)

    /**
     * Builds the sheet's streams from this bet state and the profile watcher; it is called again
     * each time the draw becomes loaded.
     */
    private val streamProvider = SuperexpressBetStateStreamProvider(betStateUC, profileWatcher)

    /**
     * Emits only when the loaded state flips. For example, Success, Success, failure, None maps to
     * true, true, false, false; after distinctUntilChanged this yields create() once and then None
     * once. A None optional and a failure both count as not loaded, so reloading the same
     * successful draw does not rebuild the streams.
     */
    override val rxStateStreams: Observable<SuperexpressBetStateStreams> = superexpressUC.rxSuperexpress
        .map { it.toNullable() is FallibleInstance.Success }
        .distinctUntilChanged()
        .map { isLoaded -> if (isLoaded) streamProvider.create() else SuperexpressBetStateStreams.None }

    /**
     * The same picks stream that the coupon provider reads.
     */
    override val rxSelection: Observable<SuperexpressSelection> = betStateUC.eventsProvider.rxSelection

    override fun loadOutcomes(): Completable = betStateUC.eventsProvider.loadOutcomes()

    override fun toggleOutcome(quoteID: CompositeQuoteId): Completable =
        betStateUC.eventsProvider.toggleOutcome(quoteID)

    /**
     * The when has no else branch, so adding a payload type to the sealed class stops compilation
     * until that type is handled here.
     */
    override fun selectCarouselItem(carouselItem: SuperexpressCarouselItemPayload): Completable =
        when (carouselItem) {
            SuperexpressCarouselItemPayload.AutoSelect.Random -> betStateUC.eventsProvider.randomizeOutcomes()
            SuperexpressCarouselItemPayload.AutoSelect.Bookmakers -> betStateUC.eventsProvider.pickBookmakers()
            SuperexpressCarouselItemPayload.AutoSelect.Pool -> betStateUC.eventsProvider.pickPool()
            SuperexpressCarouselItemPayload.CancelSelection -> betStateUC.eventsProvider.clearSelection()
            SuperexpressCarouselItemPayload.RevertSelection -> betStateUC.eventsProvider.revertSelection()
            // The deposit is opened by the screen; nothing changes in the bet.
            SuperexpressCarouselItemPayload.MakeDeposit -> Completable.complete()
        }

    /**
     * The stake and the saved-state flag pass straight into the stake provider, which emits a
     * fresh manual stake.
     */
    override fun notifyOnManualStakeChange(value: BigDecimal, isRestoredFromSavedState: Boolean) {
        betStateUC.stakeDataProvider.setManualStakeValue(value, isRestoredFromSavedState)
    }

    /**
     * Placement runs in the bet process provider, which builds on this bet state's coupon
     * provider.
     */
    override fun placeBet(): Completable = betStateUC.betProcessProvider.placeBet()

    /**
     * Acknowledging a result resets the placement status through the bet process provider.
     */
    override fun acknowledgeBetResult(isSuccess: Boolean): Completable = betStateUC.betProcessProvider.resetStatus()
}
