/*
 * Runs a bet sale from confirmation to result. A UI event enters through handleUiEvent, and a
 * confirm click starts couponSell. couponSell reads the current sell change option and calls
 * betController.sell. Each returned status is pushed into rxCouponSellStatus, mapped to a
 * BetSellState for rxCouponSellState, and on Success the sold price is credited to the profile
 * balance. The volatile fields carry the amount and coupon kind of the sale in progress so later
 * statuses can be mapped with them.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.betting.api.domain.data.BetSellStatus
import com.meldalor.betting.api.domain.usecase.IBetSellUC
import com.meldalor.betting.api.ui.event.BetSellIncomingUiEvent
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.coupon.api.domain.data.CouponKind
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import java.math.BigDecimal
import javax.inject.Inject

class BetSellUC @Inject constructor(
    private val schedulersProvider: ISchedulerProvider,
    private val betController: IBetController,
    private val profileConsumer: IProfileController.Consumer,
    private val betPreferencesWatcher: IBetPreferencesController.Watcher,
    private val betPreferencesUpdater: IBetPreferencesController.Updater,
    private val profileWatcher: IProfileController.Watcher,
    private val currencyFormatter: ICurrencyFormatter
) : IBetSellUC {

    /**
     * Starts as None, and None means no sale is running; cancelCouponSell resets it to None.
     */
    override val rxCouponSellStatus: BehaviorRelay<Optional<BetSellStatus>> = BehaviorRelay.createDefault(None)

    override val rxCouponSellState: PublishRelay<BetSellState> = PublishRelay.create()

    /**
     * Emits the marker while the status is not terminal, otherwise None; for example, a pending
     * status with marker 42 yields "42".
     */
    override val rxCouponSellInProgress: Observable<Optional<String>>
        get() = rxCouponSellStatus.map {
            when (it) {
                is Some -> if (it.value.isTerminal) None else it.value.marker.toString().toOptional()
                else -> None
            }
        }

    /**
     * Falls back to UP when there are no settings; the cached field is only updated while this
     * stream has a subscriber.
     */
    override val rxBetSellChangeOption: Observable<BetSellChangeOption> =
        betPreferencesWatcher
            .rxBetSettings
            .map { it.toNullable()?.betChangeSettings?.betSellChangeOption ?: BetSellChangeOption.UP }
            .doOnNext { betSellChangeOption = it }

    /**
     * Returns the cached option, which stays UP until rxBetSellChangeOption emits.
     */
    override val actualBetSellChangeOption: BetSellChangeOption
        get() = betSellChangeOption

    /**
     * Written when couponSell is subscribed and read for every status it maps, so it describes the
     * latest sale.
     */
    @Volatile
    private var lastCouponSellAmount: Double = 0.0

    @Volatile
    private var lastCouponKind: CouponKind = CouponKind.SINGLE

    @Volatile
    private var betSellChangeOption: BetSellChangeOption = BetSellChangeOption.UP

    /**
     * The marker must parse as a Long, or toLong throws before the sell request is made.
     */
    private fun couponSell(marker: String, price: Double, couponKind: CouponKind): Completable {
        return betPreferencesWatcher
            .rxBetSettings
            .map { it.toNullable()?.betChangeSettings?.betSellChangeOption ?: BetSellChangeOption.UP }
            .take(1)
            .flatMap {
                betController
                    .sell(marker.toLong(), price, it)
                    .toObservable()
            }
            .doOnSubscribe {
                lastCouponSellAmount = price
                lastCouponKind = couponKind
                rxCouponSellState.accept(BetSellState.Loading(marker, currencyFormatter.format(price)))
            }
            .doOnNext {
                it.toOptional().apply {
                    rxCouponSellStatus.accept(this)
                    // fromDto may give None for a status; only Some values reach the UI state
                    // relay.
                    BetSellState.fromDto(
                        this,
                        currencyFormatter,
                        lastCouponSellAmount,
                        lastCouponKind
                    ).let { event ->
                        if (event is Some) {
                            rxCouponSellState.accept(event.value)
                        }
                    }
                }

                if (it is BetSellStatus.Success) {
                    // Going through toString keeps the decimal as printed, so 1.1 becomes 1.1
                    // rather than the exact binary expansion of the double.
                    profileConsumer.incrementBalanceBy(BigDecimal(it.price.toString()))
                }
            }
            .doOnDispose { cancelCouponSell() }
            .subscribeOn(schedulersProvider.ioScheduler)
            .ignoreElements()
    }

    override fun startCouponSell(marker: String, amount: Double, couponKind: CouponKind) {
        rxCouponSellStatus.value.let {
            // A request is ignored while a non-terminal sale exists; otherwise the user is asked
            // to confirm.
            if (it is Some && !it.value.isTerminal) return
            else rxCouponSellState.accept(BetSellState.Confirm(marker, currencyFormatter.format(amount), amount, couponKind))
        }
    }

    override fun cancelCouponSell() {
        rxCouponSellStatus.accept(None)
    }

    override fun couponSellChangeToggle(change: BetSellChangeOption): Completable {
        val clientId = profileWatcher.clientId
        val betSettings = betPreferencesWatcher.betSettings

        // Completes without writing when the client id or settings are missing, or when the option
        // is already the requested one.
        return if (clientId == null || betSettings == null || betSettings.betChangeSettings.betSellChangeOption == change) {
            Completable.complete()
        } else {
            // Copies the existing settings and replaces only the sell change option.
            betPreferencesUpdater.overwriteBetSettings(
                clientId,
                BetSettings.Builder(betSettings)
                    .betChangeSettings(betSettings.betChangeSettings.copy(betSellChangeOption = change))
                    .build()
            )
        }
    }

    override fun handleUiEvent(event: BetSellIncomingUiEvent): Completable {
        return when (event) {
            is BetSellIncomingUiEvent.OnCouponSellConfirmClicked -> couponSell(event.marker, event.price, event.couponKind)
            is BetSellIncomingUiEvent.CloseCouponSell -> {
                // Closing only resets the status and has no asynchronous work to run.
                cancelCouponSell()
                Completable.complete()
            }
        }
    }
}
