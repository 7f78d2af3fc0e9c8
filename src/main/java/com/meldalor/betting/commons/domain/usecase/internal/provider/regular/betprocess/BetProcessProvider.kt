/*
 * Places a bet for a coupon and reacts to the server's answer. BetProcessProvider asks
 * betController to place the coupon and stores each returned status in a shared relay, which the
 * guard in placeBet and betPlaceStatus both read. A coupon-change status is merged back into the
 * local coupon items through an updater that is registered only while placement runs. A success
 * status triggers three merged side effects: subscription notification, a balance update or
 * delayed session refresh, and saving the stake. Analytics events are sent only after all three
 * complete. The relay is never cleared by placeBet itself, so resetStatus has to be called before
 * another bet can go through.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.betprocess

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.QuoteUpdate
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess.IBetProcessProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponItemsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.stake.IStakeDataProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.subscription.ISubscriptionProvider
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemEventAdapter
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemQuoteAdapter
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.utils.rx.SerializedBehaviorRelay
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.coupon.api.domain.data.CouponItem
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

/**
 * Provider behind IBetProcessProvider; all placement state lives in rxBetPlaceStatus and
 * couponChangesAdapter, so one instance serves one bet flow at a time.
 */
internal class BetProcessProvider(
    private val localeManager: ILocaleManager,
    val stakeDataProvider: IStakeDataProvider,
    private val couponItemsProvider: ICouponItemsProvider,
    private val couponProvider: ICouponProvider,
    val subscriptionProvider: ISubscriptionProvider,
    private val betController: IBetController,
    val sessionWatcher: ISessionController.Watcher,
    val sessionUpdater: ISessionController.Updater,
    val profileWatcher: IProfileController.Watcher,
    val profileConsumer: IProfileController.Consumer,
    val analyticsController: IAnalyticsController
) : IBetProcessProvider {

    /**
     * Starts at None; placeBet writes every status it receives, and only resetStatus writes None
     * back.
     */
    override val rxBetPlaceStatus = SerializedBehaviorRelay.createDefault<Optional<BetPlaceStatus>>(None)

    /**
     * Synchronous read of the latest stored status, for callers that do not subscribe to the
     * relay.
     */
    override val betPlaceStatus: BetPlaceStatus?
        get() = rxBetPlaceStatus.value?.toNullable()

    /**
     * Built once per provider and shared: placeBet registers and unregisters it around each
     * placement, and applyCouponChange pushes event and quote updates through it.
     */
    private val couponChangesAdapter = couponItemsProvider.createCouponItemUpdater(
        CouponItemEventAdapter(),
        CouponItemQuoteAdapter()
    )

    override fun placeBet(coupon: Coupon, couponItems: List<CouponItem>): Completable {
        // The check runs when the Completable is subscribed, not when placeBet is called. Any
        // stored status, including an earlier Success, counts as a bet in progress until
        // resetStatus runs.
        return Single.fromCallable { rxBetPlaceStatus.value?.toNullable() != null }
            .flatMapCompletable { isAnotherBetInProgress ->
                return@flatMapCompletable if (isAnotherBetInProgress) {
                    // Another bet is being placed, return completable immediately
                    Completable.complete()
                } else {
                    // Each status emitted by the controller is stored in the relay first, so
                    // observers see it even when the branch below does nothing with it.
                    betController.place(coupon)
                        .doOnNext {
                            rxBetPlaceStatus.accept(it.toOptional())
                        }
                        .flatMapCompletable { betPlaceStatus ->
                            return@flatMapCompletable when (betPlaceStatus) {
                                is BetPlaceStatus.CouponChange -> {
                                    // The server changed the coupon, so the changed items are
                                    // merged into the local ones instead of finishing the bet.
                                    return@flatMapCompletable applyCouponChange(couponItems, betPlaceStatus.change)
                                }
                                is BetPlaceStatus.Success -> {
                                    // The success branch gathers up to three side effects that run
                                    // in parallel, then sends analytics.
                                    val notifyCompletable =
                                        subscriptionProvider.notifyOnBetPlaced(betPlaceStatus.coupon, couponItems)
                                    // A null clientSaldo means the response carries no balance.
                                    val balanceCompletable = if (betPlaceStatus.clientSaldo == null) {
                                        // No balance info in response, so the session is refreshed after a delay
                                        sessionUpdater.updateSession()
                                            .delaySubscription(1, TimeUnit.SECONDS)
                                            .ignoreElement()
                                            .onErrorComplete()
                                    } else {
                                        // If response provides balance, set it manually
                                        Completable.fromAction {
                                            // Only an Available balance is overwritten; any other
                                            // balance state is left as it is.
                                            val balance = profileWatcher.balance
                                            if (balance is Balance.Available) {
                                                // The bonus saldo is kept only when the session
                                                // reports sportBonusActive == true; otherwise the
                                                // copy gets a null bonus. Both values go through
                                                // toString() before toBigDecimal(), so a value
                                                // printing as "150.5" becomes BigDecimal 150.5.
                                                profileConsumer.acceptBalance(
                                                    balance.copy(
                                                        saldo = betPlaceStatus.clientSaldo!!.toString().toBigDecimal(),
                                                        sportBonusSaldo = betPlaceStatus.bonusClientSaldo
                                                            ?.takeIf { sessionWatcher.sessionInfo?.sportBonusActive == true }
                                                            ?.toString()
                                                            ?.toBigDecimal()
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    // A coupon without a stake skips saving, and its null
                                    // completable is dropped by listOfNotNull below.
                                    val couponStake = betPlaceStatus.coupon.stake
                                    val stakeCompletable = couponStake?.let {
                                        stakeDataProvider.saveLastStake(it.toString().toBigDecimal())
                                    }
                                    // merge waits for every non-null completable before the
                                    // analytics step starts. The trailing onErrorComplete makes a
                                    // failure anywhere in this success chain, analytics included,
                                    // finish placeBet without error.
                                    return@flatMapCompletable listOfNotNull(
                                        notifyCompletable,
                                        balanceCompletable,
                                        stakeCompletable
                                    ).let(Completable::merge)
                                        .andThen(
                                            Completable.fromCallable {
                                                // The type is chosen in order: a non-zero system
                                                // wins regardless of item count. Example: system 0
                                                // with one coupon item gives "single", system 0 with
                                                // three items gives "express", and system 3 gives
                                                // "system".
                                                val type = when {
                                                    coupon.system != 0 -> {
                                                        // Конструктор
                                                        "system"
                                                    }
                                                    // This counts coupon.items, while the sport and
                                                    // event ids below check the couponItems argument.
                                                    coupon.items.size == 1 ->  {
                                                        // Одиночное
                                                        "single"
                                                    }
                                                    else ->  {
                                                        // Экспресс
                                                        "express"
                                                    }
                                                }

                                                // Sport and event ids are reported only for a single
                                                // selection; with two or more items both are null.
                                                val sportKindId = if(couponItems.size == 1) {
                                                    couponItems.first().disciplineID
                                                } else {
                                                    null
                                                }

                                                val eventId = if(couponItems.size == 1) {
                                                    couponItems.first().eventID
                                                } else {
                                                    null
                                                }

                                                // Click-stream parameters keep their raw types,
                                                // including nulls.
                                                analyticsController.sendClickStreamEvent(
                                                    name = "bet_make",
                                                    params = mapOf(
                                                        "sum" to coupon.stake,
                                                        "type" to type,
                                                        "sport_kind_id" to sportKindId,
                                                        "event_id" to eventId,
                                                        "value" to betPlaceStatus.regId,

                                                    )
                                                )

                                                // Product parameters are strings; sportKindId and
                                                // eventId stay null rather than becoming text when
                                                // absent.
                                                analyticsController.sendProductEvent(
                                                    event = ProductAnalyticEvent(
                                                        name = "bet_make",
                                                        params = mapOf(
                                                            "sum" to coupon.stake.toString(),
                                                            "type" to type,
                                                            "sport_kind_id" to sportKindId?.toString(),
                                                            "event_id" to eventId?.toString(),
                                                            "value" to betPlaceStatus.regId.toString(),
                                                        )
                                                    )
                                                )
                                            }
                                        )
                                        .onErrorComplete()
                                }
                                else -> Completable.complete()
                            }
                        }
                        .doOnSubscribe {
                            // Registered on subscription so that coupon changes applied during
                            // placement reach the updater.
                            couponChangesAdapter.register()
                        }
                        .doFinally {
                            // doFinally unregisters on completion, error and dispose alike, so the
                            // updater is never left registered after placement ends.
                            couponChangesAdapter.unregister()
                        }
                }
            }
    }

    /**
     * Pairs the next coupon from rxCoupon with the latest accepted items. withLatestFrom drops a
     * coupon that arrives before the items stream has emitted, and firstOrError fails if rxCoupon
     * completes without producing a pair.
     */
    override fun placeBet(): Completable {
        return couponProvider.rxCoupon
            .withLatestFrom(
                couponItemsProvider.rxUserAcceptedCouponItems,
                BiFunction { coupon: Coupon, couponItems: List<CouponItem> -> coupon to couponItems }
            )
            .firstOrError()
            .flatMapCompletable { (coupon, couponItems) ->
                placeBet(coupon, couponItems)
            }
    }

    /**
     * Nothing happens until the returned Completable is subscribed.
     */
    override fun resetStatus(): Completable {
        return Completable.fromCallable {
            // Clearing the relay is what lets the next placeBet pass its in-progress guard.
            rxBetPlaceStatus.accept(None)
            subscriptionProvider.resetState()
        }
    }

    private fun applyCouponChange(originalCouponItems: List<CouponItem>, incomingCoupon: IncomingCoupon): Completable {
        return Completable.fromCallable {
            // Read at the moment the change is applied, so it reflects the current locale.
            val langIso3 = localeManager.locale.isO3Language
            val couponItems = createChangedCouponItems(originalCouponItems, incomingCoupon, langIso3)
            // Both updates are forced, so the server's values replace the current ones. Quotes are
            // keyed by each item's eventID.
            couponChangesAdapter.updateEvents(couponItems, isForceUpdateEnabled = true)
            couponChangesAdapter.updateQuotes(couponItems.map { QuoteUpdate(it.eventID, it) }, isForceUpdateEnabled = true)
        }
    }

    private fun createChangedCouponItems(
        couponItems: List<CouponItem>,
        change: IncomingCoupon,
        langIso3: String
    ): List<CouponItem> {
        // Only server items that match a local item by eventID and by quoteID equal to factor are
        // kept. Unmatched server items and local items missing from the change are absent from the
        // result.
        return change.items.mapNotNull { outgoingItem ->
            val local = couponItems
                .firstOrNull { it.eventID == outgoingItem.eventId && it.quoteID == outgoingItem.factor }
            if (local != null) {
                // Each server field overrides the local one only when it is non-null.
                val quoteValue = outgoingItem.value ?: local.quoteValue
                val paramValue = outgoingItem.paramValue ?: local.paramValue
                val param = outgoingItem.param ?: local.paramString
                // Score parsing works like this: "2:1" becomes (2, 1), "3" becomes (3, null),
                // "x:1" becomes (null, 1) and "2:1:5" keeps (2, 1). A blank or null score falls
                // back to local.score.
                val score = outgoingItem.score?.let {
                    when {
                        it.isBlank() -> null
                        it.contains(':') -> it.split(':').let { Pair(it.getOrNull(0)?.toIntOrNull(), it.getOrNull(1)?.toIntOrNull()) }
                        else -> Pair(it.toIntOrNull(), null)
                    }
                } ?: local.score

                // All fields other than the four updated here are copied unchanged from the local
                // item.
                return@mapNotNull local.copy(
                    quoteValue = quoteValue,
                    paramValue = paramValue,
                    paramString = param,
                    score = score,
                )

            }
            // A server item with no local match is dropped by mapNotNull.
            return@mapNotNull null
        }
    }

}
