/*
 * Keeps per-key onboarding state in OnboardingDao and decides from an OnboardingConstraint whether
 * an onboarding should be shown. A key that was never stored reads as an entity with a consumed
 * count of zero. Writes are persisted and then pushed to an in-memory relay for that key, which
 * streams share through a reference-counted map entry. Each stream emits the stored entity first
 * and then later writes, and maps each one through applyConstraint using the current session state
 * and build numbers.
 */
package com.meldalor.onboarding.impl.fon.domain

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.meldalor.onboarding.api.domain.data.OnboardingInfo
import com.meldalor.onboarding.impl.fon.domain.internal.OnboardingDao
import com.meldalor.onboarding.impl.fon.domain.internal.OnboardingEntity
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

class OnboardingController @Inject constructor(
    private val sessionWatcher: ISessionController.Watcher,
    private val onboardingDao: OnboardingDao,
    private val appMetaInfo: IAppMetaInfo,
    private val schedulerProvider: ISchedulerProvider
) : IOnboardingController {
    // Live relays per onboarding key, kept while the key has subscribers
    private val observers = Collections.synchronizedMap(HashMap<String, StateObserver>())


    private val STATS_FEATURE = "stats_feature"

    override fun getOnboardingInfoAsStream(
        key: String,
        constraint: OnboardingConstraint
    ): Observable<OnboardingInfo> {
        // startWith emits the stored entity first, and only then does the callable register an
        // observer, after which the stream follows that relay; doFinally removes the registration
        // when the stream ends or is disposed.
        return Observable.fromCallable { incObserver(key) }
            .flatMap { it.relay }
            .doFinally { decObserver(key) }
            .startWith(readOnboardingEntity(key).toObservable())
            .map { applyConstraint(it, constraint) }
    }

    override fun markOnboardingAsConsumed(key: String): Completable {
        return updateOnboarding(key, markAsConsumed)
    }

    private val markAsConsumed: (OnboardingEntity) -> OnboardingEntity = { e: OnboardingEntity ->
        e.copy(consumedCount = e.consumedCount + 1)
    }

    /**
     * Read-modify-write: for a key with no stored row, markAsConsumed turns the default count of 0
     * into 1, and that result is written.
     */
    private fun updateOnboarding(onboardingKey: String, block: (OnboardingEntity) -> OnboardingEntity): Completable {
        return readOnboardingEntity(onboardingKey)
            .map { block(it) }
            .flatMapCompletable { entity -> Completable.fromAction { writeOnboardingEntity(entity) } }
    }

    private fun readOnboardingEntity(onboardingKey: String): Single<OnboardingEntity> {
        return onboardingDao.getOnboardingEntity(onboardingKey)
            .switchIfEmpty(Single.just(createDefaultOnboardingEntity(onboardingKey)))
            .subscribeOn(schedulerProvider.ioScheduler)
    }

    private fun writeOnboardingEntity(entity: OnboardingEntity) {
        onboardingDao.updateOnboardingEntity(entity)
        // Subscribers see only changes made through this method, and when no observer is
        // registered for the key the write is only persisted.
        observers[entity.key]?.relay?.accept(entity)
    }

    /**
     * This is synchronized together with decObserver, so lookup-and-create and
     * decrement-and-remove cannot interleave. When the last subscriber leaves, the entry is
     * removed and the next subscriber gets a fresh relay.
     */
    @Synchronized
    private fun incObserver(onboardingKey: String): StateObserver {
        val observer = observers[onboardingKey] ?: StateObserver(PublishRelay.create(), AtomicInteger(0)).also {
            observers[onboardingKey] = it
        }
        observer.observersCounter.incrementAndGet()
        return observer
    }

    @Synchronized
    private fun decObserver(onboardingKey: String) {
        observers[onboardingKey]
            ?.let { if (it.observersCounter.decrementAndGet() == 0) observers.remove(onboardingKey) }
    }

    private fun createDefaultOnboardingEntity(onboardingKey: String): OnboardingEntity =
        OnboardingEntity(onboardingKey, 0)

    private fun applyConstraint(entity: OnboardingEntity, constraint: OnboardingConstraint): OnboardingInfo {
        val (signInConstraint, appVersionConstraint, maxConsumedCount, isAllowedByConfigConstraint) = constraint
        val signInConstraintSatisfied = when (signInConstraint) {
            null -> true
            OnboardingConstraint.SignInConstraint.SignedInOnly -> sessionWatcher.isSignedIn
            OnboardingConstraint.SignInConstraint.SignedOutOnly -> !sessionWatcher.isSignedIn
        }

        // Example with featureSemanticVersion 5: an update from 4 to 5 passes; a fresh install at
        // 5 (previous null) passes only if disregardFreshInstalls is false; an update from 5 to 6
        // passes only if disregardFurtherUpdates is false; any current build below 5 fails.
        val appVersionConstraintSatisfied = appMetaInfo.semanticBuildNumber.let { buildNumber ->
            val previous = buildNumber.previous
            val current = buildNumber.current
            appVersionConstraint == null || (current >= appVersionConstraint.featureSemanticVersion
                    && if (previous == null)
                appVersionConstraint.disregardFreshInstalls.not()
            else
                appVersionConstraint.featureSemanticVersion == current
                        || appVersionConstraint.disregardFurtherUpdates.not()
                    )
        }

        // With the default limit of 1, the onboarding shows while consumedCount is 0 and stops
        // after one markOnboardingAsConsumed.
        val maxConsumedCountNotReached = maxConsumedCount > entity.consumedCount

        val configProperlySet = isAllowedByConfigConstraint

        return OnboardingInfo(
            shouldBeShownToUser = signInConstraintSatisfied
                    && appVersionConstraintSatisfied
                    && maxConsumedCountNotReached
                    && configProperlySet
        )
    }

    internal class StateObserver(
        val relay: Relay<OnboardingEntity>,
        val observersCounter: AtomicInteger
    )
}
