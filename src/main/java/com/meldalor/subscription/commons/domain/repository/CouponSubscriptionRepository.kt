/*
 * Persists subscribed coupon markers in a Room database and exposes them as a shared stream of
 * marker strings. Writes are deferred Completables that touch the DAO only when subscribed. Reads
 * go through a DAO stream, mapped to a set and shared with the latest value replayed.
 */
package com.meldalor.subscription.commons.domain.repository

import android.content.Context

import androidx.room.Room

import com.meldalor.subscription.api.domain.repository.ICouponSubscriptionRepository
import com.meldalor.subscription.commons.domain.db.coupon.CouponMarkerItemEntity
import com.meldalor.subscription.commons.domain.db.coupon.CouponSubscriptionDao
import com.meldalor.subscription.commons.domain.db.coupon.CouponSubscriptionDb
import com.jakewharton.rx.replayingShare

import io.reactivex.Completable
import io.reactivex.Observable

import javax.inject.Inject

internal class CouponSubscriptionRepository @Inject constructor(context: Context) : ICouponSubscriptionRepository {

    private val dao: CouponSubscriptionDao

    init {
        // Each instance builds its own Room database handle on this named file.
        val db = Room.databaseBuilder(
            context,
            CouponSubscriptionDb::class.java,
            "coupon_subscription_db"
        ).build()
        dao = db.couponSubscriptionDao()
    }

    override fun addOrUpdateCouponMarker(marker: String): Completable {
        // fromAction defers the DAO write until subscription, so nothing is stored unless the
        // caller subscribes, on a scheduler of its choosing.
        return Completable.fromAction {
            dao.addOrUpdateCouponMarker(CouponMarkerItemEntity(marker))
        }
    }

    override fun removeCouponMarker(marker: String): Completable {
        return Completable.fromAction {
            dao.removeCouponMarker(CouponMarkerItemEntity(marker))
        }
    }

    /**
     * replayingShare lets observers share one upstream DAO subscription and replays the last set
     * to late subscribers; mapping into a HashSet drops duplicate markers.
     */
    override val rxCouponMarkerItems: Observable<Set<String>> = dao.rxAllCouponMarkerSubscriptions()
        .map<Set<String>> { entities ->
            entities.mapTo(HashSet()) { it.marker }
        }
        .replayingShare()


}
