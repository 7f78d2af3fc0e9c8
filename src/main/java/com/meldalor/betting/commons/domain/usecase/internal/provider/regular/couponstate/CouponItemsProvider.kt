/*
 * Holds the coupon's items from the repository in two versions, the one the user accepted and the
 * one last seen, and builds item bundles by combining them with the bet change settings. Screens
 * get updaters from createCouponItemUpdater; registering one adds its stream of updated items to a
 * shared relay, and trackCouponChanges merges every registered stream and writes each new list to
 * the repository as last accepted. Nothing is written until trackCouponChanges is subscribed.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.meldalor.betting.api.domain.data.AlterCouponItemInfo
import com.meldalor.betting.api.domain.data.EventsUpdateInfo
import com.meldalor.betting.api.domain.data.QuoteUpdate
import com.meldalor.betting.api.domain.data.QuotesUpdateInfo
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponItemsProvider
import com.meldalor.betting.commons.domain.usecase.internal.BetUcUtil
import com.meldalor.betting.commons.domain.usecase.utils.CouponItemAdapterUtils
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.meldalor.coupon.api.domain.repository.ICouponRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * A flow's coupon items, read from its repository. While its changes are tracked, the events and
 * quotes that registered updaters are fed change the items as last seen (the user's accepted
 * items stay until the changes are accepted).
 */
class CouponItemsProvider(
    private val couponRepository: ICouponRepository,
    rxBetChangeSettings: Observable<BetChangeSettings>
) : ICouponItemsProvider {

    /**
     * The repository's items, read from its table from the start and kept, so that a subscriber
     * gets the last ones at once (the bet placement takes them with the coupon as it subscribes).
     */
    private val rxAcceptedCouponItems = couponRepository.rxAcceptedCouponItems.replay(1).autoConnect(0)

    /**
     * Maps each accepted pair to its userAccepted half over the replayed source, so a new
     * subscriber gets the current list at once.
     */
    override val rxUserAcceptedCouponItems: Observable<List<CouponItem>> =
        rxAcceptedCouponItems.map { items -> items.map { it.userAccepted } }

    /**
     * The items as last seen; this is also the base that each Updater applies its event and quote
     * changes to.
     */
    override val rxLastAcceptedCouponItems: Observable<List<CouponItem>> =
        rxAcceptedCouponItems.map { items -> items.map { it.lastAccepted } }

    /**
     * Emits only once both the items and the settings have emitted, then again when either
     * changes, rebuilding all bundles. Example: a quote accepted at 1.80 and last seen at 1.95 is
     * accepted by settings under UP, but waits for the user under NONE.
     */
    override val rxCouponItemBundles: Observable<List<CouponItemBundle>> =
        Observable.combineLatest(rxAcceptedCouponItems, rxBetChangeSettings) { items, settings ->
            BetUcUtil.createCouponItemBundles(items, settings)
        }

    /**
     * A new Single on each read, taking the first bundle list; it errors if the stream completes
     * empty. The flags read from couponItemWhenDiffAccepted are the last seen item's, since
     * BetUcUtil swaps only quote and parameter values into it.
     */
    override val allBlockedCouponItems: Single<List<CouponItemBundle>>
        get() = rxCouponItemBundles.firstOrError().map { bundles ->
            bundles.filter { it.couponItemWhenDiffAccepted.isEventBlocked || it.couponItemWhenDiffAccepted.isQuoteBlocked }
        }

    /**
     * Same pattern as allBlockedCouponItems, keeping bundles with a removed quote or a finished
     * event.
     */
    override val allRemovedCouponItems: Single<List<CouponItemBundle>>
        get() = rxCouponItemBundles.firstOrError().map { bundles ->
            bundles.filter { it.couponItemWhenDiffAccepted.isQuoteRemoved || it.couponItemWhenDiffAccepted.isEventFinished }
        }

    /** The item streams of the registered updaters. */
    private val rxRegisteredUpdates = BehaviorRelay.createDefault<List<Observable<List<CouponItem>>>>(emptyList())

    /**
     * Each call makes a new Updater with its own relays; it reaches the repository only after
     * register and while trackCouponChanges is subscribed.
     */
    override fun <E, Q> createCouponItemUpdater(
        eventAdapter: IEventAdapter<E, Q>,
        quoteAdapter: IQuoteAdapter<Q>
    ): ICouponItemUpdater<E, Q> = Updater(eventAdapter, quoteAdapter)

    /** Writes each change of the registered updaters' items to the repository as last seen. */
    override fun trackCouponChanges(): Completable =
        rxRegisteredUpdates
            .switchMap { updates -> Observable.merge(updates) }
            .concatMapCompletable { items ->
                if (items == couponRepository.acceptedCouponItems.map { it.lastAccepted }) Completable.complete()
                else couponRepository.updateCouponItems(items, CouponItemState.LAST_ACCEPTED, addOn = true)
            }

    /**
     * An inner class, so it reads rxLastAcceptedCouponItems and edits rxRegisteredUpdates of the
     * enclosing provider.
     */
    private inner class Updater<E, Q>(
        eventAdapter: IEventAdapter<E, Q>,
        quoteAdapter: IQuoteAdapter<Q>
    ) : ICouponItemUpdater<E, Q> {
        /**
         * Publish relays carry the screen's inputs into updates; they hold no value, so nothing
         * accepted here is replayed to a later subscriber.
         */
        private val rxEventUpdates = PublishRelay.create<EventsUpdateInfo<E>>()
        private val rxQuoteUpdates = PublishRelay.create<QuotesUpdateInfo<Q>>()
        private val rxAlterInfo = PublishRelay.create<AlterCouponItemInfo>()

        /**
         * The type parameters are erased to Any for the shared utility; the casts match because
         * relays and adapters share the same E and Q. skip(1) drops the first emitted list, so
         * only later lists reach the repository.
         */
        @Suppress("UNCHECKED_CAST")
        private val updates: Observable<List<CouponItem>> = CouponItemAdapterUtils.createUnacceptedCouponItemsObservable(
            rxLastAcceptedCouponItems,
            rxLastAcceptedCouponItems,
            rxEventUpdates as Observable<EventsUpdateInfo<Any>>,
            rxQuoteUpdates as Observable<QuotesUpdateInfo<Any>>,
            rxAlterInfo,
            eventAdapter as IEventAdapter<Any, Any>,
            quoteAdapter as IQuoteAdapter<Any>
        ).skip(1)

        /**
         * Adds this stream to the relay, and trackCouponChanges then resubscribes to the merged
         * set through switchMap; calling register twice adds the same stream twice.
         */
        override fun register() {
            rxRegisteredUpdates.accept(rxRegisteredUpdates.value.orEmpty() + updates)
        }

        /**
         * List minus removes only the first occurrence of this stream.
         */
        override fun unregister() {
            rxRegisteredUpdates.accept(rxRegisteredUpdates.value.orEmpty() - updates)
        }

        /**
         * Wraps the events with a filter lambda that always returns true.
         */
        override fun updateEvents(events: List<E>, isForceUpdateEnabled: Boolean) {
            rxEventUpdates.accept(EventsUpdateInfo(events, isForceUpdateEnabled) { true })
        }

        override fun updateQuotes(quoteUpdates: List<QuoteUpdate<Q>>, isForceUpdateEnabled: Boolean) {
            rxQuoteUpdates.accept(QuotesUpdateInfo(quoteUpdates, isForceUpdateEnabled) { true })
        }

        /**
         * Only forwards the function inside an AlterCouponItemInfo; nothing is applied to items in
         * this method.
         */
        override fun alterCouponItems(alter: (CouponItem) -> CouponItem) {
            rxAlterInfo.accept(AlterCouponItemInfo(alter))
        }
    }
}
