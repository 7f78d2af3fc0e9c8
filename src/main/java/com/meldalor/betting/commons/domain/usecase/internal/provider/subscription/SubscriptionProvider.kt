/*
 * Keeps the most recently placed bet and combines it with the live event and coupon subscription
 * streams into SubscriptionData for observers. It also lets the user toggle either subscription,
 * saving each choice as the default for later bets. notifyOnBetPlaced fills the current coupon and
 * items relays, and the subscribe methods read only the value those relays hold at call time.
 * resetState clears both relays. rxSubscriptionEvent carries no data and is pushed only to make
 * rxSubscriptionData recompute.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.subscription

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.usecase.internal.data.SubscriptionData
import com.meldalor.betting.api.domain.usecase.internal.provider.subscription.ISubscriptionProvider
import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.data.EventSubscriptionType.EVENT_PROCESS
import com.meldalor.core.api.data.EventSubscriptionType.EVENT_START
import com.meldalor.core.api.data.EventSubscriptionType.NO_FAVORITE
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import kotlin.Unit

class SubscriptionProvider(
    private val eventSubscriptionUC: IEventSubscriptionUC,
    private val couponSubscriptionUC: ICouponSubscriptionUC,
    cacheFactory: ICacheFactory
) : ISubscriptionProvider {

    /**
     * Both flags start absent, and notifyOnBetPlaced treats an absent value as false, so nothing
     * is auto-subscribed until a toggle has written a value.
     */
    private val shouldSubscribeToEventByDefaultCache = cacheFactory.getCache<Boolean>("post_bet_subscription", "subscribed_to_event")
    private val shouldSubscribeToCouponByDefaultCache = cacheFactory.getCache<Boolean>("post_bet_subscription", "subscribed_to_coupon")

    /**
     * Seeded with Unit so combineLatest is not held back. Each later accept makes combineLatest
     * emit again with unchanged inputs, giving observers the current state.
     */
    private val rxSubscriptionEvent = BehaviorRelay.createDefault<Unit>(Unit)
    private val rxCurrentCouponItems: Relay<Optional<List<CouponItem>>> = BehaviorRelay.createDefault(None)
    private val rxCurrentCoupon: Relay<Optional<IncomingCoupon>> = BehaviorRelay.createDefault(None)
    /**
     * combineLatest emits only once every source has produced a value. The three relays are
     * seeded, so the first emission waits on the two use-case streams.
     */
    override val rxSubscriptionData: Observable<SubscriptionData> = Observables.combineLatest(
        rxCurrentCoupon,
        rxCurrentCouponItems,
        eventSubscriptionUC.rxEventSubscriptions,
        couponSubscriptionUC.rxCouponMarkerItems,
        rxSubscriptionEvent
    ) { currentCoupon, currentCouponItems, eventSubscriptions, couponMarkerItems, _ ->
        createSubscriptionData(currentCoupon.toNullable(), currentCouponItems.toNullable(), eventSubscriptions, couponMarkerItems)
    }

    /**
     * Reads both defaults in parallel, then merges up to two subscriptions. The event subscription
     * is made only for a single-item bet, and the coupon subscription only when regId is non-null.
     * Errors from either are swallowed, so the returned Completable always completes once the
     * reads succeed.
     */
    override fun notifyOnBetPlaced(
        coupon: IncomingCoupon,
        couponItems: List<CouponItem>
    ): Completable =
        Single.zip<Boolean, Boolean, Pair<Boolean, Boolean>>(
            shouldSubscribeToEventByDefaultCache.read().switchIfEmpty(Single.just(false)),
            shouldSubscribeToCouponByDefaultCache.read().switchIfEmpty(Single.just(false))
        ) { shouldSubscribeToEventByDefault, shouldSubscribeToCouponByDefault ->
            shouldSubscribeToEventByDefault to shouldSubscribeToCouponByDefault
        }.flatMapCompletable { (shouldSubscribeToEventByDefault, shouldSubscribeToCouponByDefault) ->
            Completable.merge(
                listOfNotNull(
                    couponItems.takeIf { shouldSubscribeToEventByDefault && couponItems.size == 1 }
                        ?.let {
                            // For example, one LIVE item subscribes with EVENT_PROCESS, and one
                            // non-live item subscribes with EVENT_START.
                            eventSubscriptionUC.subscribe(
                                couponItems.first().eventID,
                                couponItems.first().lineType,
                                if (couponItems.first().lineType == LineType.LIVE) EVENT_PROCESS else EVENT_START
                            ).ignoreElement()
                        },
                    coupon.regId.takeIf { shouldSubscribeToCouponByDefault }
                        ?.let { couponSubscriptionUC.subscribe(coupon.regId!!, true).ignoreElement() }
                )
            ).onErrorComplete()
        }
            .doOnSubscribe {
                // Runs at subscription time, before the cache reads, so rxSubscriptionData
                // switches to this bet even if auto-subscribing then fails. Nothing is stored if
                // the Completable is never subscribed.
                rxCurrentCoupon.accept(coupon.toOptional())
                rxCurrentCouponItems.accept(couponItems.toOptional())
            }

    /**
     * Saves shouldSubscribe as the new default, ignoring write errors, then subscribes only the
     * first stored coupon item. If no bet is stored, the method completes after the write without
     * subscribing. The refresh pulse fires only after the use case succeeds.
     */
    override fun subscribeToEvent(
        subscriptionType: EventSubscriptionType,
        shouldSubscribe: Boolean,
        isSubscriptionBlocked: Boolean
    ): Completable {
        // When blocked, nothing is written or subscribed; observers just receive the unchanged
        // state again.
        return if (isSubscriptionBlocked) {
            Completable.create {
                rxSubscriptionEvent.accept(Unit)
                it.onComplete()
            }
        } else shouldSubscribeToEventByDefaultCache.write(shouldSubscribe, 0L)
            .ignoreElement()
            .onErrorComplete()
            .andThen(
                rxCurrentCouponItems
                    .firstOrError()
                    .map { couponItemsOpt -> couponItemsOpt.toNullable()?.firstOrNull().toOptional() }
                    .flatMapCompletable { couponItemOpt ->
                        couponItemOpt.toNullable()?.let { couponItem ->
                            eventSubscriptionUC.subscribe(
                                couponItem.eventID,
                                couponItem.lineType,
                                when {
                                    // For example, shouldSubscribe=true on a LIVE item gives
                                    // EVENT_PROCESS. shouldSubscribe=false gives NO_FAVORITE
                                    // whatever the line type.
                                    shouldSubscribe && couponItem.lineType == LineType.LIVE -> EVENT_PROCESS
                                    shouldSubscribe -> EVENT_START
                                    else -> NO_FAVORITE
                                }
                            ).ignoreElement()
                                .andThen(Completable.fromAction { rxSubscriptionEvent.accept(Unit) })
                        } ?: Completable.complete()
                    }
            )
    }

    /**
     * Mirrors subscribeToEvent, using the stored coupon's regId as the marker. If no coupon is
     * stored or its regId is null, the method only writes the default.
     */
    override fun subscribeToCoupon(
        shouldSubscribe: Boolean,
        isSubscriptionBlocked: Boolean
    ): Completable {
        return if (isSubscriptionBlocked) {
            Completable.create {
                rxSubscriptionEvent.accept(Unit)
                it.onComplete()
            }
        } else shouldSubscribeToCouponByDefaultCache.write(shouldSubscribe, 0L)
            .ignoreElement()
            .onErrorComplete()
            .andThen(
                rxCurrentCoupon
                    .firstOrError()
                    .map { couponOpt -> couponOpt.toNullable()?.regId.toOptional() }
                    .flatMapCompletable { markerOpt ->
                        markerOpt.toNullable()?.let { marker ->
                            couponSubscriptionUC.subscribe(marker, shouldSubscribe)
                                .ignoreElement()
                                .andThen(Completable.fromAction { rxSubscriptionEvent.accept(Unit) })
                        } ?: Completable.complete()
                    }
            )
    }

    /**
     * Both relays become None, so rxSubscriptionData emits the all-false state. The stored
     * defaults are left as they are.
     */
    override fun resetState() {
        rxCurrentCoupon.accept(None)
        rxCurrentCouponItems.accept(None)
    }

    /**
     * Builds the view state of the stored bet from the latest subscription maps.
     */
    private fun createSubscriptionData(
        currentCoupon: IncomingCoupon?,
        currentCouponItems: List<CouponItem>?,
        eventSubscriptions: Map<Int, EventSubscription>,
        couponMarkerItems: Set<String>
    ): SubscriptionData =
        when {
            // With no bet stored, every flag is false and the event subscription type is null.
            currentCoupon == null -> SubscriptionData(false, false, null, false)
            else -> {
                // The coupon flag is computed for any item count; only the event fields depend on
                // the bet having a single item.
                val couponSubscription = couponMarkerItems.contains(currentCoupon.regId)
                if (currentCoupon.items.size == 1) {
                    // Prefers the stored CouponItem's eventID and falls back to the coupon's own
                    // first item when the item list was cleared separately or is empty.
                    val eventId = currentCouponItems?.first()?.eventID
                        ?: currentCoupon.items.first().eventId
                    // True only when a stored item exists and is LIVE; the fallback path always
                    // yields false.
                    val couponItemLineType = currentCouponItems?.first()?.lineType
                        .takeIf { it == LineType.LIVE } != null
                    // Null when eventSubscriptions holds no entry for this event.
                    val couponItemSubs = eventSubscriptions[eventId]?.subscriptionType
                    SubscriptionData(true, couponItemLineType, couponItemSubs, couponSubscription)
                } else {
                    // Multi-item bets offer no event subscription, so only the coupon flag carries
                    // over.
                    SubscriptionData(false, false, null, couponSubscription)
                }
            }
        }
}
