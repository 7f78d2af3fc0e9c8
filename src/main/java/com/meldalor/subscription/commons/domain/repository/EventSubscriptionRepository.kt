/*
 * Stores event subscriptions in a Room database and exposes them as a blocking count and as shared
 * Rx streams. Writes run as Completables that convert each EventSubscription to an entity. After a
 * write completes, a subscription type can be pushed on a relay. The count and item streams wrap
 * DAO observables with replayingShare, so all subscribers share one query.
 */
package com.meldalor.subscription.commons.domain.repository

import android.content.Context
import androidx.room.Room
import com.solrerix.ui.core.common.ext.isMobileServicesAvailable
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository
import com.meldalor.subscription.commons.domain.db.event.EventSubscriptionDao
import com.meldalor.subscription.commons.domain.db.event.EventSubscriptionDb
import com.meldalor.subscription.commons.domain.db.event.EventSubscriptionEntity
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject

class EventSubscriptionRepository @Inject constructor(
  private val context: Context,
  private val appFeatures: IAppFeatures
) : IEventSubscriptionRepository {

  /**
   * The database is built when the repository is constructed. Because of
   * fallbackToDestructiveMigration, a schema version with no migration wipes the stored
   * subscriptions instead of failing.
   */
  private val dao: EventSubscriptionDao =
    Room.databaseBuilder(context, EventSubscriptionDb::class.java, "event_subscription_db")
      .fallbackToDestructiveMigration()
      .build()
      .eventSubscriptionDao()

  /**
   * Each read runs a blocking DAO query on the caller's thread.
   */
  override val subscriptionsCount: Int
    get() = dao.allEventSubscriptionsCount()

  /**
   * replayingShare keeps one DAO subscription while anyone listens and replays the last count to
   * late subscribers.
   */
  override val rxSubscriptionsCount: Observable<Int>  =
    dao.rxAllEventSubscriptionsCount().replayingShare()

  /**
   * Each access builds a new Observable that emits one value and never completes. Any exception
   * from the check is reported as false rather than as an error.
   */
  override val rxIsFullSubscriptionAvailable: Observable<Boolean>
    get() = Observable.create {
      try {
        it.onNext(context.isMobileServicesAvailable(appFeatures.hmsPushEnabled.isEnabled))
      } catch (e: Exception) {
        it.onNext(false)
      }
    }

  /**
   * Subscriptions are keyed by eventId, so if two rows share an eventId, the later one in the list
   * wins.
   */
  override val rxEventSubscriptionItems: Observable<Map<Int, EventSubscription>> =
    dao.rxAllEventSubscriptions().map<Map<Int, EventSubscription>> { items ->
      items.associateByTo(mutableMapOf(), { item -> item.eventId }) { item ->
        EventSubscription(
          item.eventId,
          item.team1,
          item.team2,
          item.team1Id,
          item.team2Id,
          item.subscriptionType,
          item.tournamentTitle,
          item.tournamentId,
          item.disciplineId,
          item.lineType
        )
      }
    }.replayingShare()

  override val rxEventSubscribeNotification: PublishRelay<EventSubscriptionType> =
    PublishRelay.create()

  override fun addOrUpdateEventSubscription(
    dto: EventSubscription,
    shouldShowNotification: Boolean
  ): Completable =
    Completable.fromAction { dao.addOrUpdateEventSubscription(dto.toEntity()) }
      .doOnComplete {
        // The relay fires only after the DAO write has finished without error, so a failed write
        // sends no notification.
        if (shouldShowNotification) {
          rxEventSubscribeNotification.accept(dto.subscriptionType)
        }
      }

  override fun removeEventSubscriptions(
    items: List<EventSubscription>,
    shouldShowNotification: Boolean
  ): Completable =
    Completable.fromAction { dao.removeEventSubscription(items.map { it.toEntity() }) }
      .doOnComplete {
        if (shouldShowNotification) {
          rxEventSubscribeNotification.accept(EventSubscriptionType.NO_FAVORITE)
        }
      }

  private fun EventSubscription.toEntity() =
    EventSubscriptionEntity(
      eventId,
      team1Name,
      team2Name,
      team1Id,
      team2Id,
      subscriptionType,
      tournamentName,
      tournamentId,
      disciplineId,
      lineType
    )
}
