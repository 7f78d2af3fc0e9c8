package com.meldalor.coupon.commons.domain.db

import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemState
import io.reactivex.Observable

/**
 * The `cart` table. The row queries are abstract; the writes the repositories make are
 * transactions over them: a row is found by its event and quote, a user-accepted write sets all
 * three copies, a last-accepted write keeps the user's copy.
 */
abstract class CouponDao {

    /** Every row, oldest first; emits again after each change. */
    abstract fun rxAllCouponItems(): Observable<List<CouponItemEntity>>

    abstract fun rxAllCouponItemsCount(): Observable<Int>

    abstract fun allCouponItemsCount(): Int

    /** Every row, oldest first. */
    abstract val allCouponItems: List<CouponItemEntity>

    abstract fun insertOrReplace(entity: CouponItemEntity)

    abstract fun removeByEventAndQuoteId(eventID: Int, quoteID: Int)

    abstract fun clear()

    open fun addOrUpdateCouponItem(couponItem: CouponItem, state: CouponItemState, timestamp: Long) {
        val existing = find(couponItem)
        insertOrReplace(
            if (existing == null) {
                CouponItemEntity(couponItem, couponItem, couponItem, timestamp, timestamp)
            } else {
                existing.withState(couponItem, state, timestamp)
            }
        )
    }

    /**
     * Without [allowPartialUpdate] the rows not among [couponItems] are removed first, so the
     * table holds exactly these items.
     */
    open fun updateCouponItems(
        couponItems: List<CouponItem>,
        state: CouponItemState,
        allowPartialUpdate: Boolean,
        timestamp: Long
    ) {
        if (!allowPartialUpdate) {
            allCouponItems
                .map { it.userAcceptedCouponItem }
                .filter { stored -> couponItems.none { it.eventID == stored.eventID && it.quoteID == stored.quoteID } }
                .forEach { removeByEventAndQuoteId(it.eventID, it.quoteID) }
        }
        couponItems.forEach { addOrUpdateCouponItem(it, state, timestamp) }
    }

    open fun toggleCouponItems(couponItems: List<CouponItem>, state: CouponItemState, timestamp: Long) {
        couponItems.forEach {
            if (find(it) != null) {
                removeByEventAndQuoteId(it.eventID, it.quoteID)
            } else {
                addOrUpdateCouponItem(it, state, timestamp)
            }
        }
    }

    private fun find(couponItem: CouponItem) = allCouponItems.firstOrNull {
        it.userAcceptedCouponItem.eventID == couponItem.eventID &&
                it.userAcceptedCouponItem.quoteID == couponItem.quoteID
    }

    private fun CouponItemEntity.withState(couponItem: CouponItem, state: CouponItemState, timestamp: Long) =
        when (state) {
            CouponItemState.USER_ACCEPTED -> copy(
                userAcceptedCouponItem = couponItem,
                lastAcceptedCouponItem = couponItem,
                actualCouponItem = couponItem,
                lastModifiedTimestamp = timestamp
            )
            CouponItemState.LAST_ACCEPTED -> copy(
                lastAcceptedCouponItem = couponItem,
                actualCouponItem = couponItem,
                lastModifiedTimestamp = timestamp
            )
        }
}
