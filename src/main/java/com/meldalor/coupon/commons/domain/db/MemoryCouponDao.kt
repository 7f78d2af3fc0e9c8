/*
 * Keeps cart rows in process memory, inside a BehaviorSubject that holds the whole list. Each
 * write builds a new list and pushes it, so subscribers of rxAllCouponItems get the current list
 * at once and every later one. Writes are @Synchronized so their read-then-push steps never
 * interleave; reads take the latest value without the lock.
 */
package com.meldalor.coupon.commons.domain.db

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The `cart` table's rows kept in process memory, for as long as the app runs.
 */
class MemoryCouponDao : CouponDao() {

    private val rows = BehaviorSubject.createDefault(emptyList<CouponItemEntity>())

    override fun rxAllCouponItems(): Observable<List<CouponItemEntity>> = rows

    override fun rxAllCouponItemsCount(): Observable<Int> = rows.map { it.size }

    override fun allCouponItemsCount(): Int = allCouponItems.size

    override val allCouponItems: List<CouponItemEntity>
        get() = rows.value.orEmpty()

    @Synchronized
    override fun insertOrReplace(entity: CouponItemEntity) {
        val key = entity.userAcceptedCouponItem
        val current = allCouponItems
        // Matches on the same triple as the table key: a match is replaced at its position,
        // otherwise the row is appended at the end.
        val index = current.indexOfFirst {
            it.userAcceptedCouponItem.rootEventID == key.rootEventID &&
                    it.userAcceptedCouponItem.eventID == key.eventID &&
                    it.userAcceptedCouponItem.quoteID == key.quoteID
        }
        rows.onNext(
            if (index < 0) current + entity
            else current.toMutableList().also { it[index] = entity }
        )
    }

    @Synchronized
    override fun removeByEventAndQuoteId(eventID: Int, quoteID: Int) {
        // Matches event and quote only, so rows that differ only in root event are all removed.
        rows.onNext(allCouponItems.filterNot {
            it.userAcceptedCouponItem.eventID == eventID && it.userAcceptedCouponItem.quoteID == quoteID
        })
    }

    @Synchronized
    override fun clear() {
        rows.onNext(emptyList())
    }
}
