/*
 * Keeps a coupon's list of selected items up to date from streams of event and quote updates,
 * using pluggable adapters to read fields from event and quote objects of any type. The public
 * entry point first merges the last accepted and the unaccepted item lists into one ordered list.
 * For each such list it starts an accumulator that holds the current items in a relay. Every event
 * or quote batch is applied to the relay's latest list, and the result is written back, so later
 * batches build on earlier ones. Alteration infos are then mapped over each accumulated list
 * before it is emitted.
 */
package com.meldalor.betting.commons.domain.usecase.utils

import com.meldalor.betting.api.domain.data.AlterCouponItemInfo
import com.meldalor.betting.api.domain.data.EventsUpdateInfo
import com.meldalor.betting.api.domain.data.QuoteUpdate
import com.meldalor.betting.api.domain.data.QuotesUpdateInfo
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.CouponItem
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

object CouponItemAdapterUtils {

    /**
     * Returns a stream of coupon item lists; a new last accepted or unaccepted list restarts the
     * accumulation from scratch.
     */
    fun <E : Any, Q : Any> createUnacceptedCouponItemsObservable(
        rxLastAcceptedCouponItems: Observable<List<CouponItem>>,
        rxUnacceptedCouponItems: Observable<List<CouponItem>>,
        rxEventUpdates: Observable<EventsUpdateInfo<E>>,
        rxQuoteUpdates: Observable<QuotesUpdateInfo<Q>>,
        rxAlterCouponItemInfo: Observable<AlterCouponItemInfo>,
        eventAdapter: IEventAdapter<E, Q>,
        quoteAdapter: IQuoteAdapter<Q>
    ): Observable<List<CouponItem>> {
        // Builds the base list each time either input list emits. It then switches to a fresh
        // update accumulator for that list, then to the alteration stream. The first unaccepted
        // list is emitted ahead of all of that.
        return Observables
            .combineLatest(
                rxLastAcceptedCouponItems,
                rxUnacceptedCouponItems
            ) { lastAcceptedCouponItems, unacceptedCouponItems ->
                val lastAcceptedQuoteIds = lastAcceptedCouponItems.map { it.compositeQuoteID }
                val unacceptedQuoteIds = unacceptedCouponItems.map { it.compositeQuoteID }
                // The merged list holds the last accepted items whose ids are absent from the
                // unaccepted list, plus the unaccepted items whose ids are present in it. Example:
                // accepted [A, B, C] and unaccepted [C', D] give [A, B, C']. D is dropped, and C'
                // replaces C.
                val filteredUnacceptedCouponItems = lastAcceptedCouponItems.filter { it.compositeQuoteID !in unacceptedQuoteIds }
                val filteredLastAcceptedCouponItems = unacceptedCouponItems.filter { it.compositeQuoteID in lastAcceptedQuoteIds }

                // Every kept item has an id found in the last accepted list, so each sort key is
                // that index. In the example, A, B and C' get keys 0, 1 and 2, which keeps the
                // accepted order.
                val sortedCouponItems = (filteredUnacceptedCouponItems + filteredLastAcceptedCouponItems)
                    .sortedWith { item1: CouponItem, item2: CouponItem ->
                        val indexOfItem1 = lastAcceptedCouponItems
                            .indexOfFirst { it.compositeQuoteID == item1.compositeQuoteID }
                            .takeIf { it >= 0 }
                            ?: Int.MAX_VALUE - unacceptedCouponItems.indexOfFirst { it.compositeQuoteID == item1.compositeQuoteID }
                        val indexOfItem2 = lastAcceptedCouponItems
                            .indexOfFirst { it.compositeQuoteID == item2.compositeQuoteID }
                            .takeIf { it >= 0 }
                            ?: Int.MAX_VALUE - unacceptedCouponItems.indexOfFirst { it.compositeQuoteID == item1.compositeQuoteID }
                        indexOfItem1 - indexOfItem2
                    }

                // Downstream, each alteration info is applied to the unaltered accumulated list,
                // so alterations do not stack. Each accumulated list is first emitted as is by
                // startWith. The outer startWith emits the first unaccepted list, or an empty list
                // if that stream completes without a value.
                return@combineLatest sortedCouponItems
            }
            .switchMap { unacceptedCouponItems ->
                createCouponItemsChangesAccumObservable(
                    unacceptedCouponItems,
                    rxEventUpdates,
                    rxQuoteUpdates,
                    eventAdapter,
                    quoteAdapter
                )
            }
            .switchMap { couponItems ->
                rxAlterCouponItemInfo.map { alterCouponItemInfo ->
                    couponItems.map { couponItem ->
                        alterCouponItemInfo.alterCouponItem(couponItem)
                    }
                }.startWith(couponItems)
            }
            .startWith(rxUnacceptedCouponItems.first(emptyList()).toObservable())
    }

    /**
     * Applies event and quote batches cumulatively to a fixed starting list. It emits only after a
     * batch arrives, never the starting list itself.
     */
    private fun <E : Any, Q : Any> createCouponItemsChangesAccumObservable(
        sourceCouponItems: List<CouponItem>,
        rxEventUpdates: Observable<EventsUpdateInfo<E>>,
        rxQuoteUpdates: Observable<QuotesUpdateInfo<Q>>,
        eventAdapter: IEventAdapter<E, Q>,
        quoteAdapter: IQuoteAdapter<Q>
    ): Observable<List<CouponItem>> {
        // Holds the current list. It is seeded so withLatestFrom always has a value, and it is
        // refreshed after each emission by doAfterNext below. That refresh is what lets the next
        // batch see the previous result.
        val rxCurrentCouponItems = BehaviorRelay.createDefault(sourceCouponItems)

        // Matching uses ids from the starting list only, even after updates change an item's quote
        // fields.
        val sourceEventIds = sourceCouponItems.mapTo(hashSetOf()) { it.eventID }
        val sourceQuoteIds = sourceCouponItems.mapTo(hashSetOf()) { it.compositeQuoteID }

        // Maps each event to a tracked event id and keeps only events that concern the starting
        // items.
        val eventChangesObservable = rxEventUpdates
            .map { eventChangesEvent ->
                val quotedEvents = eventChangesEvent.events
                    .mapNotNull { event ->
                        val quoteEventID = eventAdapter.getQuotes(event)
                            ?.quotes
                            ?.map(quoteAdapter::getEventId)
                            ?.find(sourceEventIds::contains)

                        val eventEventId = eventAdapter.getEventId(event)
                        // A tracked id found among the event's quote event ids takes precedence
                        // over the event's own id. If several events map to one id, toMap keeps
                        // the last.
                        when {
                            quoteEventID != null -> quoteEventID to event
                            eventEventId in sourceEventIds -> eventEventId to event
                            else -> null
                        }
                    }
                    .toMap()

                // The partial-update flag and predicate travel with the filtered events so the
                // later step applies them to the batch they came with.
                Triple(
                    quotedEvents,
                    eventChangesEvent.allowPartialUpdate,
                    eventChangesEvent.couponItemPredicate
                )
            }
            .filter { (events, allowPartialEventsUpdate, _) ->
                events.isNotEmpty() || !allowPartialEventsUpdate
            }
            .withLatestFrom(rxCurrentCouponItems) { eventChanges, couponItems ->
                val (events, allowPartialEventsUpdate, couponItemPredicate) = eventChanges

                applyEventChangeToCouponItems(
                    couponItems,
                    couponItemPredicate,
                    events,
                    allowPartialEventsUpdate,
                    eventAdapter,
                    quoteAdapter
                )
            }

        // Quote updates are kept only when their composite id, built without a root event id and
        // with a null flex flag read as false, belongs to a starting item. Empty batches are not
        // filtered out.
        val quoteChangesObservable = rxQuoteUpdates
            .map { quotesChangesEvent ->
                val quotesChanges = quotesChangesEvent.quoteUpdates
                    .filter { quoteUpdate ->
                        val compositeQuoteID = CompositeQuoteID(
                            quoteUpdate.eventId,
                            quoteAdapter.getQuoteID(quoteUpdate.quote),
                            quoteAdapter.getEventKindID(quoteUpdate.quote),
                            quoteAdapter.getParamValue(quoteUpdate.quote),
                            quoteAdapter.hasFlexParam(quoteUpdate.quote) ?: false
                        )

                        compositeQuoteID in sourceQuoteIds
                    }

                Triple(
                    quotesChanges,
                    quotesChangesEvent.allowPartialUpdate,
                    quotesChangesEvent.couponItemPredicate
                )
            }
            .map { quotesChanges ->
                val (quotesChangesList, allowPartialQuotesUpdate, couponItemPredicate) = quotesChanges

                // Keys updates by the same composite id for lookup per item. If two updates have
                // the same id, associateBy keeps the last.
                val quotesChangesMap = quotesChangesList
                    .associateBy { quoteUpdate ->
                        CompositeQuoteID(
                            quoteUpdate.eventId,
                            quoteAdapter.getQuoteID(quoteUpdate.quote),
                            quoteAdapter.getEventKindID(quoteUpdate.quote),
                            quoteAdapter.getParamValue(quoteUpdate.quote),
                            quoteAdapter.hasFlexParam(quoteUpdate.quote) ?: false
                        )
                    }

                Triple(
                    quotesChangesMap,
                    allowPartialQuotesUpdate,
                    couponItemPredicate
                )
            }
            .withLatestFrom(rxCurrentCouponItems) { quotesChanges, couponItems ->
                val (quotesChangesMap, allowPartialQuotesUpdate, couponItemPredicate) = quotesChanges

                applyQuoteChangeToCouponItems(
                    couponItems,
                    couponItemPredicate,
                    quotesChangesMap,
                    allowPartialQuotesUpdate,
                    quoteAdapter
                )
            }

        // Both update streams write into the same relay, so event and quote changes are
        // interleaved in arrival order on one shared list.
        return Observable.merge(eventChangesObservable, quoteChangesObservable)
            .doAfterNext(rxCurrentCouponItems)
    }

    /**
     * Returns a new list in the same order. Items rejected by the predicate, or belonging to
     * another root event, are copied unchanged.
     */
    private fun <E, Q> applyEventChangeToCouponItems(
        couponItems: List<CouponItem>,
        couponItemPredicate: (item: CouponItem) -> Boolean,
        events: Map<Int, E>,
        allowPartialEventsUpdate: Boolean,
        eventAdapter: IEventAdapter<E, Q>,
        quoteAdapter: IQuoteAdapter<Q>
    ): List<CouponItem> {
        val accCouponItems = ArrayList<CouponItem>(couponItems.size)
        for (couponItem in couponItems) {
            var newCouponItem = couponItem

            if (couponItemPredicate(newCouponItem)) {
                // Events are keyed by event id, so an item finds its event through its own
                // eventID.
                val event = events[newCouponItem.eventID]
                if (event != null) {
                    // A null root id from the adapter skips the root check and lets the update
                    // through.
                    val rootEventId = eventAdapter.getRootEventId(event)

                    // An event of another root event leaves the item unchanged
                    if (rootEventId != null && rootEventId != newCouponItem.rootEventID) {
                        accCouponItems += newCouponItem
                        continue
                    }

                    val quotesChunk = eventAdapter.getQuotes(event)
                    // A quote that is flagged removed is matched by quote id alone, because its
                    // other fields are not compared. Otherwise the full six-part composite id must
                    // equal the item's.
                    val couponItemQuote = quotesChunk?.quotes
                        ?.find { quote ->
                            val quoteRemovedFlag = quoteAdapter.isRemoved(quote)
                            if (quoteRemovedFlag == true) {
                                newCouponItem.quoteID == quoteAdapter.getQuoteID(quote)
                            } else {
                                newCouponItem.compositeQuoteID == CompositeQuoteID(
                                    eventAdapter.getEventId(event),
                                    quoteAdapter.getQuoteID(quote),
                                    quoteAdapter.getEventKindID(quote),
                                    quoteAdapter.getParamValue(quote),
                                    quoteAdapter.hasFlexParam(quote),
                                    eventAdapter.getRootEventId(event)
                                )
                            }
                        }

                    // Without a matching quote, only event-level fields are refreshed. If the
                    // chunk claims a full data set, the item's quote is absent from it and is
                    // marked removed.
                    newCouponItem = when {
                        couponItemQuote == null -> {
                            // Each field falls back to the item's current value when the adapter
                            // returns null, except liveTimer, which is always taken from the
                            // event.
                            newCouponItem.copy(
                                lineType = eventAdapter.getLineType(event) ?: newCouponItem.lineType,
                                disciplineID = eventAdapter.getDisciplineId(event) ?: newCouponItem.disciplineID,
                                rootEventID = eventAdapter.getRootEventId(event) ?: newCouponItem.rootEventID,
                                score = eventAdapter.getScore(event) ?: newCouponItem.score,
                                specialScore = eventAdapter.getSpecialScore(event) ?: newCouponItem.specialScore,
                                startTimeMillis = eventAdapter.getEventStartTimeMillis(event) ?: newCouponItem.startTimeMillis,
                                liveTimer = eventAdapter.getLiveTimer(event),
                                isEventBlocked = eventAdapter.isBlocked(event) ?: newCouponItem.isEventBlocked,
                                isEventFinished = eventAdapter.isFinished(event) ?: newCouponItem.isEventFinished,
                                isQuoteRemoved = if (quotesChunk?.hasFullDataSet == true) true else newCouponItem.isQuoteRemoved
                            )
                        }

                        else -> {
                            // With a matching quote, quote-level fields are refreshed too. quoteID
                            // is always replaced by the quote's id, so a removed quote matched by
                            // id keeps that id.
                            newCouponItem.copy(
                                lineType = eventAdapter.getLineType(event) ?: newCouponItem.lineType,
                                disciplineID = eventAdapter.getDisciplineId(event) ?: newCouponItem.disciplineID,
                                rootEventID = eventAdapter.getRootEventId(event) ?: newCouponItem.rootEventID,
                                eventName = quoteAdapter.getEventName(couponItemQuote) ?: newCouponItem.eventName,
                                score = eventAdapter.getScore(event) ?: newCouponItem.score,
                                specialScore = eventAdapter.getSpecialScore(event) ?: newCouponItem.specialScore,
                                startTimeMillis = eventAdapter.getEventStartTimeMillis(event) ?: newCouponItem.startTimeMillis,
                                liveTimer = eventAdapter.getLiveTimer(event),
                                quoteID = quoteAdapter.getQuoteID(couponItemQuote),
                                quoteName = quoteAdapter.getQuoteName(couponItemQuote) ?: newCouponItem.quoteName,
                                quoteValue = quoteAdapter.getQuoteValue(couponItemQuote) ?: newCouponItem.quoteValue,
                                paramValue = quoteAdapter.getParamValue(couponItemQuote) ?: newCouponItem.paramValue,
                                paramString = quoteAdapter.getParamString(couponItemQuote) ?: newCouponItem.paramString,
                                hasFlexParam = quoteAdapter.hasFlexParam(couponItemQuote) ?: newCouponItem.hasFlexParam,
                                isEventBlocked = eventAdapter.isBlocked(event) ?: newCouponItem.isEventBlocked,
                                isEventFinished = eventAdapter.isFinished(event) ?: newCouponItem.isEventFinished,
                                isQuoteBlocked = quoteAdapter.isBlocked(couponItemQuote) ?: newCouponItem.isQuoteBlocked,
                                isQuoteRemoved = quoteAdapter.isRemoved(couponItemQuote) ?: newCouponItem.isQuoteRemoved,
                                isIncompatible = quoteAdapter.isIncompatible(couponItemQuote) ?: newCouponItem.isIncompatible,
                                comboVariants = quoteAdapter.getComboVariants(couponItemQuote) ?: newCouponItem.comboVariants,
                                comboParts = quoteAdapter.getComboParts(couponItemQuote) ?: newCouponItem.comboParts
                            )
                        }
                    }
                } else {
                    // In a full update, a missing event means the event is gone, so the item is
                    // marked finished. A partial update just leaves it as it is.
                    if (!allowPartialEventsUpdate) {
                        newCouponItem = newCouponItem.copy(isEventFinished = true)
                    }
                }
            }

            accCouponItems += newCouponItem
        }

        return accCouponItems
    }

    /**
     * Works like the event variant, but per quote. Matching items are looked up by their composite
     * quote id, and the result keeps the input order.
     */
    private fun <Q> applyQuoteChangeToCouponItems(
        couponItems: List<CouponItem>,
        couponItemPredicate: (item: CouponItem) -> Boolean,
        quoteUpdates: Map<CompositeQuoteID, QuoteUpdate<Q>>,
        allowPartialQuotesUpdate: Boolean,
        quoteAdapter: IQuoteAdapter<Q>
    ): List<CouponItem> {
        val accCouponItems = ArrayList<CouponItem>(couponItems.size)
        for (couponItem in couponItems) {
            var newCouponItem = couponItem

            if (couponItemPredicate(newCouponItem)) {
                val quoteUpdate = quoteUpdates[newCouponItem.compositeQuoteID]
                if (quoteUpdate != null) {
                    val quote = quoteUpdate.quote

                    // quoteID, paramValue and paramString are taken straight from the quote
                    // without a fallback. Other fields keep their current values when the adapter
                    // returns null.
                    newCouponItem = newCouponItem.copy(
                        quoteID = quoteAdapter.getQuoteID(quote),
                        quoteName = quoteAdapter.getQuoteName(quote) ?: newCouponItem.quoteName,
                        quoteValue = quoteAdapter.getQuoteValue(quote) ?: newCouponItem.quoteValue,
                        paramValue = quoteAdapter.getParamValue(quote),
                        paramString = quoteAdapter.getParamString(quote),
                        hasFlexParam = quoteAdapter.hasFlexParam(quote) ?: newCouponItem.hasFlexParam,
                        isQuoteBlocked = quoteAdapter.isBlocked(quote) ?: newCouponItem.isQuoteBlocked,
                        isQuoteRemoved = quoteAdapter.isRemoved(quote) ?: newCouponItem.isQuoteRemoved,
                        isIncompatible = quoteAdapter.isIncompatible(quote) ?: newCouponItem.isIncompatible,
                        comboVariants = quoteAdapter.getComboVariants(quote) ?: newCouponItem.comboVariants,
                        comboParts = quoteAdapter.getComboParts(quote) ?: newCouponItem.comboParts
                    )
                } else {
                    // In a full update, a matching item with no update has its quote marked
                    // removed. For example, a full batch of zero updates marks every item the
                    // predicate accepts as removed.
                    if (!allowPartialQuotesUpdate) {
                        newCouponItem = newCouponItem.copy(isQuoteRemoved = true)
                    }
                }
            }

            accCouponItems += newCouponItem
        }

        return accCouponItems
    }

}
