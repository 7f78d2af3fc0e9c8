/*
 * Polls the server for bet-slip info while the coupon has items, and publishes the results as
 * coupon item updates, taxes, express coefficient, bonus bets, restrictions and rejections.
 * Changes to coupon items or bet type are coalesced into a pack, and each new pack restarts a
 * resettable timer stream. Every tick, or an explicit updateNow call, runs updateBets, which picks
 * a request plan and fans the response out to the updater methods. The last bets returned by a
 * periodic update are cached so that some non-periodic requests can be skipped.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.data.BonusBet
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemCreator
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRejection
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.betting.api.domain.usecase.internal.data.CouponUpdateResult
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponItemsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUpdater
import com.meldalor.betting.api.network.query.BetSlipInfoResponse
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemCreator
import com.meldalor.betting.commons.domain.usecase.internal.BetUcUtil
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.commons.async.RxResettableTimer
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.TaxesItem
import com.meldalor.coupon.commons.domain.adapter.EventAdapter
import com.meldalor.coupon.commons.domain.adapter.QuoteAdapter
import com.meldalor.coupon.commons.network.data.BetDTO
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Runs one shared polling pipeline per instance; results leave through the relays, the two
 * consumers and the onCouponItemsUpdated callback, which gets this instance's item creator and
 * updater with each result.
 */
class CouponUpdater(
    private val betController: IBetController,
    private val couponItemsProvider: ICouponItemsProvider,
    private val rxBetType: Observable<out BetType>,
    private val couponRestrictionConsumer: Consumer<Optional<CouponRestriction>>,
    private val couponRejectionConsumer: Consumer<Optional<CouponRejection>>,
    private val onCouponItemsUpdated: (
        responseCouponCreator: ICouponItemCreator<BetDTO, BetDTO>,
        couponItemUpdater: ICouponItemUpdater<BetDTO, BetDTO>,
        couponUpdateResult: CouponUpdateResult
    ) -> Completable
) : ICouponUpdater {

    /**
     * The same adapter instances are passed to both couponUpdater and couponItemCreator, so both
     * read and build items through one pair of adapters.
     */
    private val eventAdapter = EventAdapter()
    private val quoteAdapter = QuoteAdapter()

    private val couponUpdater = couponItemsProvider.createCouponItemUpdater(eventAdapter, quoteAdapter)
    private val couponItemCreator: ICouponItemCreator<BetDTO, BetDTO> = CouponItemCreator(eventAdapter, quoteAdapter)

    /**
     * Written from doAfterSuccess on whichever thread delivers the response, and read in
     * updateBets on the timer's thread; the field is volatile so each read sees the latest list.
     */
    @Volatile
    private var lastKnownBetsFromPeriodicUpdate: List<BetDTO> = emptyList()

    override val rxTaxes: BehaviorRelay<Optional<TaxesItem>> = BehaviorRelay.createDefault(None)

    override val rxExpressCoefficient: BehaviorRelay<Optional<Double>> = BehaviorRelay.createDefault(None)

    override val rxBonusBets: BehaviorRelay<List<BonusBet>> = BehaviorRelay.createDefault(emptyList())

    /**
     * Falls back to an empty list if the relay holds no value, although it is created with a
     * default.
     */
    override val bonusBets: List<BonusBet> get() = rxBonusBets.value ?: emptyList()

    /**
     * publish().refCount() shares one upstream among all subscribers: doOnSubscribe runs once when
     * the first subscriber connects, and doFinally runs once when the last one leaves or the
     * stream terminates. ignoreElements means subscribers only see completion or error; the
     * responses are consumed through side effects.
     */
    override val rxCouponAutoupdatesStream: Completable = createAutoupdatesStream()
        .doOnSubscribe { couponUpdater.register() }
        .doFinally { couponUpdater.unregister() }
        .doOnError { Timber.e(it) }
        .publish()
        .refCount()
        .ignoreElements()

    /**
     * Resets the timer and triggers an immediate tick carrying the flag; the stream reads a true
     * payload on an InterruptedTick as a restriction-free request.
     */
    override fun updateNow(requestRestrictionFreeCoupon: Boolean): Completable =
        Completable.fromAction { timer.emitNow(resetTimer = true, requestRestrictionFreeCoupon) }

    // region Autoupdates stream
    private val timer: RxResettableTimer<Boolean> = RxResettableTimer(intervalMillis = SportbookConst.getUpdateInterval(LineType.LIVE), true)

    private fun createAutoupdatesStream(): Observable<FallibleInstance<BetSlipInfoResponse>> {
        // The pack is re-derived only when the accepted item list actually changes.
        val rxCouponItems = couponItemsProvider.rxLastAcceptedCouponItems.distinctUntilChanged()

        // throttleLast emits at most one combined value every 75 ms, so a burst of item and
        // bet-type changes produces a single pack.
        val rxCouponItemsAndBetType = Observables.combineLatest(rxCouponItems, rxBetType.distinctUntilChanged())
            .throttleLast(75, TimeUnit.MILLISECONDS)
            .filter { (couponItems, betType) ->
                when (betType) {
                    is BetType.Single -> couponItems.map { it.compositeQuoteID }.contains(betType.couponItemId)
                    else -> true
                }
            }
            .map { (couponItems, betType) -> CouponItemsDataPack(couponItems, betType) }
            .distinctUntilChanged { pack1, pack2 ->
                val betTypeIsTheSame = if (pack1.betType is BetType.Single && pack2.betType is BetType.Single) {
                    // Two Single types are equal when their item ids match under
                    // equalsIgnoreParam.
                    pack1.betType.couponItemId.equalsIgnoreParam(pack2.betType.couponItemId)
                } else if (pack1.betType is BetType.System && pack2.betType is BetType.System) {
                    // Two System types are equal only when betsInSystem matches, so changing, for
                    // example, from 2-of-3 to 3-of-3 starts a new pack.
                    pack1.betType.betsInSystem == pack2.betType.betsInSystem
                } else {
                    // Any other pair is equal only when both have the same class, for example
                    // Express and Express; Single compared with System falls here and is unequal.
                    pack1.betType::class.java == pack2.betType::class.java
                }
                // Items are compared pairwise in order, so a reordered list counts as a change
                // even when it holds the same items.
                val couponItemsAreTheSame =
                    pack1.couponItems.size == pack2.couponItems.size &&
                        pack1.couponItems.zip(pack2.couponItems)
                            .all { (couponItem1, couponItem2) -> areCouponItemsTheSame(couponItem1, couponItem2) }
                betTypeIsTheSame && couponItemsAreTheSame
            }

        // switchMap disposes the previous timer stream, and any request it has in flight, as soon
        // as a new pack arrives.
        return rxCouponItemsAndBetType.switchMap { couponItemsWithBetType ->
            if (couponItemsWithBetType.couponItems.isEmpty()) {
                // An empty coupon emits nothing and starts no timer, so no requests are sent until
                // items appear again.
                Observable.empty()
            } else {
                // Each pack gets a fresh timer stream, and the inner switchMap drops a
                // still-running request when the next tick arrives.
                timer.createStream()
                    .switchMap { timerTickEvent ->
                        val isPeriodicUpdate = timerTickEvent is RxResettableTimer.Event.NormalTick
                        val isRestrictionFreeUpdate = timerTickEvent is RxResettableTimer.Event.InterruptedTick && timerTickEvent.payload == true
                        // An InterruptedTick with a false or absent payload is neither periodic
                        // nor restriction-free.
                        updateBets(couponItemsWithBetType, isPeriodicUpdate, isRestrictionFreeUpdate)
                    }
            }
        }
    }

    /**
     * Couples the item list with the bet type that was current when the list was combined, so each
     * request uses a consistent pair.
     */
    internal data class CouponItemsDataPack(
        val couponItems: List<CouponItem>,
        val betType: BetType
    )

    /**
     * Chooses one of three request plans and returns the responses; the autoupdate stream ignores
     * the emitted values and relies on the updaters' side effects.
     */
    private fun updateBets(
        couponItemsWithBetType: CouponItemsDataPack,
        isPeriodicUpdate: Boolean,
        restrictionFree: Boolean
    ): Observable<FallibleInstance<BetSlipInfoResponse>> {
        /*
            Если апдейт не периодический (то есть пришёл из rxCouponItems/rxBetType, то есть поменялись сами одиночные ставки/экспресс/система)
            и при этом bets, отсылаемые на сервер, нам уже известны по последнему периодическому апдейту,
            то http-запрос можно пропустить.
         */
        return when {
            // Example: the timer cached two bets as an express, and the bet type then switches to
            // System with the same two items; the items match the cache, so no request is sent.
            // Single, restriction-free and periodic updates always send a request.
            !isPeriodicUpdate &&
                couponItemsWithBetType.betType !is BetType.Single &&
                areCouponItemsKnown(couponItemsWithBetType.couponItems, lastKnownBetsFromPeriodicUpdate) &&
                !restrictionFree -> {
                Observable.empty()
            }

            // При нескольких одиночных ставках делаем два запроса:
            // 1) как экспресс — его ответ обновляет купон (как неактивный);
            // 2) как одиночные ставки — его ответ обновляет налоги и бонусы.
            couponItemsWithBetType.couponItems.size > 1 && couponItemsWithBetType.betType is BetType.Single -> {
                // Express request whose response updates the items as an inactive coupon;
                // isPeriodicUpdate is passed through, so a periodic tick caches these
                // express-shaped bets.
                val betSlipInfoCachedSingleObservable = requestBetSlipInfo(
                    couponItemsWithBetType.copy(betType = BetType.Express),
                    isPeriodicUpdate,
                    restrictionFree
                ).flatMapObservable { expressResponseIsCached ->
                    updateCoupon(
                        couponItemsWithBetType.couponItems, expressResponseIsCached, responseRepresentsActiveCoupon = false,
                        restrictionFree
                    )
                        .andThen(Observable.just(expressResponseIsCached))
                }

                // Singles request passed isPeriodicUpdate = false, so it never overwrites the
                // cache; its response feeds taxes and bonus bets, and updateBonusBets sets the
                // restriction and rejection because updateCoupon runs as inactive here.
                val betSlipInfoActualSingleObservable = requestBetSlipInfo(
                    couponItemsWithBetType, isPeriodicUpdate = false,
                    restrictionFree
                ).flatMapObservable { coupon ->
                    Completable.merge(
                        listOf(
                            updateTaxes(coupon),
                            updateBonusBets(coupon, responseRepresentsActiveCoupon = true)
                        )
                    ).andThen(Observable.just(coupon))
                }

                // Both requests run concurrently, and each emits its response once its own updates
                // complete, in whichever order they finish.
                Observable.merge(betSlipInfoCachedSingleObservable, betSlipInfoActualSingleObservable)
            }

            else -> {
                // One request; the four updaters run concurrently. updateBonusBets is passed false
                // so that restriction and rejection are set only by updateCoupon, which treats
                // this response as the active coupon.
                requestBetSlipInfo(couponItemsWithBetType, isPeriodicUpdate, restrictionFree)
                    .flatMapCompletable { coupon ->
                        Completable.merge(
                            listOf(
                                updateTaxes(coupon),
                                updateCoupon(
                                    couponItemsWithBetType.couponItems,
                                    coupon,
                                    responseRepresentsActiveCoupon = true,
                                    restrictionFree
                                ),
                                updateBonusBets(coupon, responseRepresentsActiveCoupon = false),
                                updateExpressCoefficient(coupon)
                            )
                        )
                    }
                    .toObservable()
            }
        }
    }

    private fun requestBetSlipInfo(
        couponItemsWithBetType: CouponItemsDataPack,
        isPeriodicUpdate: Boolean,
        restrictionFree: Boolean
    ): Single<FallibleInstance<BetSlipInfoResponse>> {
        // Every request sends the items with the pack's bet type and the restriction-free flag;
        // caching happens after success is delivered downstream.
        return betController.betSlipInfo(
            BetUcUtil.createCoupon(
                    couponItemsWithBetType.couponItems, couponItemsWithBetType.betType
                ),
            restrictionFree
        ).doAfterSuccess { response ->
            when (response) {
                is FallibleInstance.Success -> {
                    if (isPeriodicUpdate) {
                        // A null bets list caches as empty, which matches only an empty item list,
                        // so the next non-periodic check fails unless the coupon is empty.
                        lastKnownBetsFromPeriodicUpdate = response.instance.bets ?: emptyList()
                    }
                }

                is FallibleInstance.Error -> {
                    /* nothing to do */
                }
            }
        }
    }

    /**
     * Check that [couponItems] match [lastKnownBets] from the last periodic update.
     */
    private fun areCouponItemsKnown(couponItems: List<CouponItem>, lastKnownBets: List<BetDTO>): Boolean {
        // Items and bets are paired by position, so the cache is usable only when the server
        // returned bets in coupon item order.
        return when {
            couponItems.size != lastKnownBets.size -> false
            // Any incomplete item forces a request.
            couponItems.any { it.isIncomplete } -> false
            else -> couponItems.zip(lastKnownBets).all { (item, bet) ->
                when {
                    item.eventID != bet.event.id -> false
                    item.quoteID != bet.factor.id -> false
                    // A removed factor matches only an item that is also marked removed, and then
                    // the value and parameter are not compared; for example, a removed factor with
                    // a non-removed item gives false.
                    bet.factor.isRemoved ->
                        if (!item.isQuoteRemoved) false
                        else true
                    // A changed quote value or parameter means the cached response is stale, so
                    // the request is sent.
                    item.quoteValue != bet.factor.v -> false
                    item.paramValue != bet.factor.p -> false
                    else -> true
                }
            }
        }
    }

    /**
     * Compares only the event ID, quote ID, removed flag, quote value and parameter value; other
     * fields of CouponItem are ignored, so a change limited to them does not start a new pack.
     */
    private fun areCouponItemsTheSame(
        item1: CouponItem,
        item2: CouponItem
    ): Boolean = when {
        item1.eventID != item2.eventID -> false
        item1.quoteID != item2.quoteID -> false
        item1.isQuoteRemoved != item2.isQuoteRemoved -> false
        item1.quoteValue != item2.quoteValue -> false
        item1.paramValue != item2.paramValue -> false
        else -> true
    }
    // endregion

    // region Updaters
    private fun updateTaxes(responseInstance: FallibleInstance<BetSlipInfoResponse>) =
        Completable.fromCallable {
            // An Error response leaves the last taxes in place; rxTaxes is never reset to None
            // here.
            if (responseInstance is FallibleInstance.Success) {
                val betSlipInfo = responseInstance.instance
                // A missing taxes or sums block turns its fields into nulls instead of skipping
                // the update.
                rxTaxes.accept(
                    TaxesItem(
                        maxRefundedNetProfit = betSlipInfo.taxes?.maxRefundedNetProfit,
                        taxesTaxAmount = betSlipInfo.taxes?.tax,
                        taxesRefundAmount = betSlipInfo.taxes?.refund,
                        taxesPossibleMaxWinAfterTaxes = betSlipInfo.taxes?.maxWinAfterTaxes,
                        taxesMinAmount = betSlipInfo.sums?.min,
                        taxesMaxAmount = betSlipInfo.sums?.max,
                        coefficient = betSlipInfo.sums?.k,
                        taxesMaxAmountForCurrentQuotes = betSlipInfo.sums?.maxWinForAmount
                    ).toOptional()
                )
            }
        }

    /**
     * Builds the result for onCouponItemsUpdated. Only when the response is the active coupon does
     * it also set the restriction and rejection consumers; an inactive success updates the items
     * alone.
     */
    private fun updateCoupon(
        couponItems: List<CouponItem>,
        responseInstance: FallibleInstance<BetSlipInfoResponse>,
        responseRepresentsActiveCoupon: Boolean,
        restrictionFree: Boolean
    ): Completable =
        when (responseInstance) {
            is FallibleInstance.Success -> {
                val betSlipInfo = responseInstance.instance
                // A response that arrives but is not successful becomes an Error result built from
                // the response's own error data.
                if (betSlipInfo.isSuccess) {
                    if (responseRepresentsActiveCoupon) {
                        // The restriction is published inside the andThen, so it is set only after
                        // the item callback completes, and any rejection is cleared alongside it.
                        if (betSlipInfo.isRestricted) {
                            // Если в купоне ограничение, то не сбрасываем информацию о событиях.
                            onCouponItemsUpdated(
                                couponItemCreator, couponUpdater,
                                CouponUpdateResult.Success(
                                    betSlipInfo.bets ?: emptyList(),
                                    couponItems,
                                    betSlipInfo.systemNumber,
                                    restrictionFree
                                )
                            ).andThen(Completable.fromAction {
                                // A missing restriction message is shown as an empty string.
                                val restrictionMessage: String = betSlipInfo.restrictionMessage ?: ""
                                val restrictedBetIndex = betSlipInfo.restrictedBetIndex?.toInt()
                                // restrictedBetID stays null when the index is missing or out of
                                // range, or when it points to a removed factor; for example, index
                                // 2 with two bets gives null.
                                val restrictedQuote = restrictedBetIndex
                                    ?.let { betSlipInfo.bets?.getOrNull(it)?.takeUnless { bet -> bet.factor.isRemoved } }
                                couponRestrictionConsumer.accept(
                                    CouponRestriction(
                                        message = restrictionMessage.asVO(),
                                        restrictedBetID = restrictedQuote?.let { quote ->
                                            CompositeQuoteID(
                                                eventId = quote.event.id,
                                                quoteId = quote.factor.id,
                                                eventKindID = quote.event.kind?.toString(),
                                                quoteParam = quote.factor.p,
                                                flexParam = quote.factor.flexParam,
                                                parentEventID = quote.event.rootId
                                            )
                                        },
                                        restrictionFreeRequired = betSlipInfo.getRestrictionsFree
                                    ).toOptional()
                                )
                                couponRejectionConsumer.accept(None)
                            })
                        } else {
                            // These accept calls run when updateCoupon is invoked, not when the
                            // returned Completable is subscribed, so the rejection is set before
                            // the items are updated.
                            if (betSlipInfo.cantBet) {
                                couponRejectionConsumer.accept(CouponRejection(cantBetMessage = betSlipInfo.cantBetMessage?.asVO()).toOptional())
                            } else {
                                couponRejectionConsumer.accept(None)
                            }

                            onCouponItemsUpdated(
                                couponItemCreator, couponUpdater,
                                CouponUpdateResult.Success(
                                    betSlipInfo.bets ?: emptyList(),
                                    couponItems,
                                    betSlipInfo.systemNumber, restrictionFree
                                )
                            ).andThen(Completable.fromAction {
                                // Any earlier restriction is cleared only after the item callback
                                // completes.
                                couponRestrictionConsumer.accept(None)
                            })
                        }
                    } else {
                        // An inactive response, such as the express request made for several
                        // single bets, updates only the items.
                        onCouponItemsUpdated(
                            couponItemCreator,
                            couponUpdater,
                            CouponUpdateResult.Success(
                                betSlipInfo.bets ?: emptyList(),
                                couponItems,
                                betSlipInfo.systemNumber,
                                restrictionFree
                            )
                        )
                    }
                } else {
                    onCouponItemsUpdated(
                        couponItemCreator,
                        couponUpdater,
                        CouponUpdateResult.Error(betSlipInfo.extractErrorData())
                    )
                }
            }

            is FallibleInstance.Error -> {
                // A transport-level error is passed to the callback as an Error result with the
                // failure's own error data.
                onCouponItemsUpdated(
                    couponItemCreator,
                    couponUpdater,
                    CouponUpdateResult.Error(responseInstance.errorData)
                )
            }
        }

    /**
     * Error responses leave the last coefficient in place.
     */
    private fun updateExpressCoefficient(
        responseInstance: FallibleInstance<BetSlipInfoResponse>
    ): Completable =
        Completable.fromAction {
            if (responseInstance is FallibleInstance.Success) {
                val expressCoefficient = responseInstance.instance.k
                val rawExpressCoefficient = responseInstance.instance.sums?.k
                rxExpressCoefficient.accept(
                    when {
                        // Prefers the top-level k and falls back to sums.k; for example, k = 0 and
                        // sums.k = 2.5 gives 2.5, and when neither is positive the value becomes
                        // None.
                        expressCoefficient > 0 -> expressCoefficient.toOptional()
                        rawExpressCoefficient != null && rawExpressCoefficient > 0 -> rawExpressCoefficient.toOptional()
                        else -> None
                    }
                )
            }
        }

    /**
     * Failed or unsuccessful responses complete without touching the bonus bets, restriction or
     * rejection.
     */
    private fun updateBonusBets(
        responseInstance: FallibleInstance<BetSlipInfoResponse>,
        responseRepresentsActiveCoupon: Boolean
    ): Completable =
        if (responseInstance is FallibleInstance.Success) {
            val coupon = responseInstance.instance
            if (coupon.isSuccess) {
                Completable.fromAction {
                    // Sets the same restriction and rejection as the active branch of
                    // updateCoupon, but synchronously inside the action, and clears the
                    // restriction before the rejection is set.
                    if (responseRepresentsActiveCoupon) {
                        if (coupon.isRestricted) {
                            val restrictionMessage: String = coupon.restrictionMessage ?: ""
                            val restrictedBetIndex = coupon.restrictedBetIndex?.toInt()
                            val restrictedQuote = restrictedBetIndex
                                ?.let { coupon.bets?.getOrNull(it)?.takeUnless { bet -> bet.factor.isRemoved } }
                            couponRestrictionConsumer.accept(
                                CouponRestriction(
                                    message = restrictionMessage.asVO(),
                                    restrictedBetID = restrictedQuote?.let { quote ->
                                        CompositeQuoteID(
                                            eventId = quote.event.id,
                                            quoteId = quote.factor.id,
                                            eventKindID = quote.event.kind?.toString(),
                                            quoteParam = quote.factor.p,
                                            flexParam = quote.factor.flexParam,
                                            parentEventID = quote.event.rootId
                                        )
                                    },
                                    restrictionFreeRequired = coupon.getRestrictionsFree
                                ).toOptional()
                            )
                            couponRejectionConsumer.accept(None)
                        } else {
                            couponRestrictionConsumer.accept(None)

                            if (coupon.cantBet) {
                                couponRejectionConsumer.accept(CouponRejection(cantBetMessage = coupon.cantBetMessage?.asVO()).toOptional())
                            } else {
                                couponRejectionConsumer.accept(None)
                            }
                        }
                    }

                    // Runs for active and inactive responses alike and replaces the whole list; a
                    // missing list clears it.
                    rxBonusBets.accept(coupon.bonusBets?.map(this::mapBonusBet) ?: emptyList())
                }
            } else {
                Completable.complete()
            }
        } else {
            Completable.complete()
        }

    /**
     * Builds the variant from freeBetKind, with the id converted to a string; any kind other than
     * the two handled values becomes UnsupportedBet.
     */
    private fun mapBonusBet(dto: BetSlipInfoResponse.BonusBetDTO): BonusBet =
        when (dto.freeBetKind) {
            FreeBetKind.FREE_BET -> BonusBet.FreeBet(dto.id.toString(), dto.value, dto.restriction, expireTimeMillis = dto.expireTime)
            FreeBetKind.RISKFREE_BET -> BonusBet.RiskFreeBet(dto.id.toString(), dto.value, dto.restriction, expireTimeMillis = dto.expireTime)
            else -> BonusBet.UnsupportedBet(dto.id.toString(), dto.value, dto.restriction, expireTimeMillis = dto.expireTime)
        }
    // endregion
}
