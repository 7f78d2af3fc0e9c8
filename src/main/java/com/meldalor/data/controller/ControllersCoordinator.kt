/*
 * Ties a set of session, profile, restriction, content and version components to an Android
 * Lifecycle and runs their Rx work for as long as the owner is alive or started.
 * bindCoordinatorToLifecycle registers the observer, and then the annotated callbacks drive
 * everything. onCreate starts work kept in destroyDisposables until ON_DESTROY. onStart starts
 * work kept in stopDisposables, which is rebuilt on each start and disposed on stop. Session
 * emissions are sorted into sign-in and update events, and sign-out events arrive on their own
 * stream; each one pushes state into the controllers and clears or refreshes repositories.
 * latestSessionInfo is shared between those handlers and the subscription registration calls.
 */
package com.meldalor.data.controller

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.retryWithDelay
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.utils.applyIoSchedulers
import com.meldalor.core.commons.utils.pairs
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.sportbook.api.factorscatalog.IFactorsCatalogRepository
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.SyncFavoriteTeamsUC
import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor
import com.meldalor.operations.api.domain.repository.IOperationsRepository
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import com.meldalor.restrictions.api.domain.agent.IRestrictionsUpdateAgent
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.meldalor.subscription.api.network.ISubscriptionRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ControllersCoordinator @Inject constructor(
    private val subscriptionRepository: ISubscriptionRepository,
    private val clientController: IClientController,
    private val sessionController: ISessionController,
    private val profileController: IProfileController,
    private val profileSettingsController: IProfileSettingsController,
    private val restrictionsController: IRestrictionsController,
    private val betPreferencesController: IBetPreferencesController,
    private val pinCodeProvider: IPinCodeProvider,
    private val scopeSettingsRepository: IScopeSettingsRepository,
    private val versionsRepository: IVersionsRepositoryRx,
    private val contentRepository: IContentRepositoryRx,
    private val restrictionsUpdateAgent: IRestrictionsUpdateAgent,
    private val verificationStatusExtractor: IVerificationStatusExtractor<*, *, *>,
    private val localeManager: ILocaleManager,
    private val syncFavoriteTeamsUC: SyncFavoriteTeamsUC,
    private val factorsCatalogRepository: IFactorsCatalogRepository,
    private val schedulersProvider: ISchedulerProvider,
    private val operationsRepository: IOperationsRepository,
    private val bettingHistoryRepository: IBettingHistoryRepository
) : IControllersCoordinator, LifecycleObserver {

    /**
     * Read only in onCreate, so it has to be set before ON_CREATE reaches this observer;
     * bindCoordinatorToLifecycle assigns it before addObserver, which replays the events the
     * lifecycle has already passed.
     */
    private var canUpdateFactorsCatalogs = false

    @Volatile
    private var latestSessionInfo: SessionInfo? = null
    /**
     * A var because a disposed CompositeDisposable disposes anything added to it afterwards, so
     * onStart needs a new instance after each onStop.
     */
    private var stopDisposables = CompositeDisposable()
    /**
     * Disposed once at ON_DESTROY; anything added after that point would be disposed at once.
     */
    private val destroyDisposables = CompositeDisposable()

    init {
        // Gives onCreate a clientId to decide between registering and unregistering before any
        // session stream has emitted.
        latestSessionInfo = sessionController.watcher.sessionInfo
    }

    override fun bindCoordinatorToLifecycle(lifecycle: Lifecycle, canUpdateFactorsCatalogs: Boolean) {
        this.canUpdateFactorsCatalogs = canUpdateFactorsCatalogs
        lifecycle.addObserver(this)
        // Sets the Crashlytics user id only when a clientId is already known.
        updateAnalyticsData(sessionController.watcher.clientId)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Try to unregister previous registered subscription in case previous clientId was absent
        unregisterPreviousSubscription()
        // The two calls test the same condition with opposite results, so exactly one of them
        // runs: unregister when there is no clientId, register when there is one.
        registerForSubscription()
        // Each distinct locale prepares this set of content keys in parallel, and
        // switchMapCompletable abandons an unfinished batch when the locale changes; a failed
        // batch goes through retryWithDelay with a 5-second delay.
        localeManager.rxLocale
            .distinctUntilChanged()
            .observeOn(schedulersProvider.computationScheduler)
            .switchMapCompletable {
                Completable.merge(
                    listOf(
                        contentRepository.prepare("Content.IdentificationStatus"),
                        contentRepository.prepare("Content.CountryFlag"),
                        contentRepository.prepare("Content.Preloader"),
                        contentRepository.prepare("Content.Footer"),
                        contentRepository.prepare("Content.Setting"),
                        contentRepository.prepare("Content.QuickGames.Product"),
                        contentRepository.prepare("Content.Menu", "casinoMenu")
                    )
                ).retryWithDelay(delay = 5, unit = TimeUnit.SECONDS)
            }
            .subscribe()
            .addTo(destroyDisposables)

        scopeSettingsRepository.trackScopeMarket()
            .subscribe()
            .addTo(destroyDisposables)

        if (canUpdateFactorsCatalogs) {
            // combineLatest emits only after both the language and the scope market have emitted,
            // then again on any change to either. For example, ("en", Some(m)) updates the catalog
            // for "en" and m, and a later None market passes null; switchMap drops an update that
            // is still running.
            Observables.combineLatest(localeManager.rxLocale.map { it.language }, scopeSettingsRepository.rxScopeMarket)
                .switchMapCompletable { factorsCatalogRepository.updateIndependentFactorsCatalog(it.component1(), it.component2().toNullable()) }
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe()
                .addTo(destroyDisposables)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // The previous container was disposed in onStop and cannot take new subscriptions.
        stopDisposables = CompositeDisposable()
        subscribeToSessionUpdates()
        subscribeToSignOuts()
        subscribeToProfileUpdates()
        subscribeToVerificationStatusUpdates()
        updateProfile()
        subscribeToProfileAndSessionUpdates()
        subscribeToVersionUpdates()
        subscribeToSegmentsUpdates()
        updateContentSettingsPeriodically()
        syncFavoriteTeams()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Ends every start-scoped stream; in-flight sign-in and update work also stops, because
        // subscribeToSessionUpdates clears its inner container on dispose.
        stopDisposables.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyDisposables.dispose()
    }

    private fun registerForSubscription() {
        if (latestSessionInfo?.clientId != null) {
            subscriptionRepository.register(latestSessionInfo?.clientId)
                .subscribe()
                .addTo(destroyDisposables)
        }
    }

    private fun unregisterPreviousSubscription() {
        if (latestSessionInfo?.clientId == null) {
            subscriptionRepository.unregisterPreviousSubscription()
                .subscribe()
                .addTo(destroyDisposables)
        }
    }

    private fun subscribeToProfileAndSessionUpdates() {
        // Each bet-settings emission syncs them under the profile's current clientId, and
        // switchMap drops a sync that is still in flight. Errors are retried after 3 seconds, and
        // the error callback only logs.
        profileSettingsController.watcher.rxBetSettings.switchMapCompletable { settings ->
            betPreferencesController.updater.syncBetSettings(profileController.watcher.clientId, settings)
        }.applyIoSchedulers()
            .retryWithDelay(delay = 3, unit = TimeUnit.SECONDS)
            .subscribe({}, { Timber.e(it) })
            .addTo(stopDisposables)
    }

    private fun subscribeToSessionUpdates() {
        // Holds the per-event completables started below, so that disposing the outer subscription
        // also cancels them.
        val disposable = CompositeDisposable()
        // pairs(None) gives (previous, current) tuples. None→Some becomes SignIn, Some→Some
        // becomes Update, and any transition to None maps to null, which ofType drops;
        // subscribeToSignOuts handles sign-outs.
        sessionController.watcher.rxSessionInfo.pairs(None)
            .map { (previous, current) ->
                (if (previous is Some && current is Some) {
                    SessionEvent.Update(current.value)
                } else if (previous is None && current is Some) {
                    val sessionInfo = current.value
                    SessionEvent.SignIn(sessionInfo)
                } else null).toOptional()
            }
            .ofType(Some::class.java)
            .map { it.value }
            .doOnDispose { disposable.clear() }
            .applyIoSchedulers()
            .subscribe {
                if (it is SessionEvent.SignIn) {
                    // Has to be assigned before onSignIn is called, because onSignIn reads
                    // latestSessionInfo when it builds its register call.
                    latestSessionInfo = it.sessionInfo
                    onSignIn(it.sessionInfo)
                        .applyIoSchedulers()
                        .subscribe({}, { Timber.e(it) })
                        .addTo(disposable)
                } else if (it is SessionEvent.Update) {
                    onSessionUpdate(it.sessionInfo)
                        .applyIoSchedulers()
                        .subscribe()
                        .addTo(disposable)
                }
            }
            .addTo(stopDisposables)
    }

    private fun subscribeToSignOuts() {
        // switchMap lets a new sign-out replace one still running; errors are logged and turned
        // into completion so the stream keeps listening.
        sessionController.watcher.rxSignOutEvent
            .switchMapCompletable { onSignOut().doOnError { Timber.e(it) }.onErrorComplete() }
            .applyIoSchedulers()
            .subscribe()
            .addTo(stopDisposables)
    }

    private fun subscribeToProfileUpdates() {
        // Each profile emission forwards its session lifetime limit; on failure the stream is
        // retried after 3 seconds.
        profileController.watcher.rxProfile
            .switchMapCompletable { profile ->
                onProfileUpdated(profile.toNullable())
            }
            .applyIoSchedulers()
            .retryWithDelay(delay = 3, unit = TimeUnit.SECONDS)
            .subscribe({}, { Timber.e(it) })
            .addTo(stopDisposables)
    }

    private fun subscribeToVerificationStatusUpdates() {
        // Hands both the session stream and the profile stream to the agent, which decides when
        // verification status needs refreshing.
        restrictionsUpdateAgent.verificationStatusUpdates(
            sessionController.watcher.rxSessionInfo,
            profileController.watcher.rxProfile
        )
            .subscribe()
            .addTo(stopDisposables)
    }

    private fun subscribeToVersionUpdates() {
        versionsRepository.createIntervalStream()
            .applyIoSchedulers()
            .subscribe()
            .addTo(stopDisposables)
    }

    private fun subscribeToSegmentsUpdates() {
        // Reacts only to changes in segmentVersion. A missing version yields a successful empty
        // set without calling clientController, and switchMapSingle drops an older segments
        // request.
        versionsRepository.rxDataVersions
            .map { it.toNullable()?.segmentVersion.toOptional() }
            .distinctUntilChanged()
            .switchMapSingle {
                if (it.toNullable() == null) {
                    Single.just<FallibleInstance<Set<String>>>(FallibleInstance.Success(emptySet()))
                } else {
                    clientController.segments
                }
            }
            .subscribe({
                // Non-success results are ignored, so the previously accepted segments stay in
                // place.
                if (it is FallibleInstance.Success) {
                    profileController.consumer.acceptSegments(it.instance)
                }
            }, { Timber.e(it) })
            .addTo(stopDisposables)
    }

    /**
     * The controllers receive the session synchronously first, then the profile and versions
     * reload in parallel, and registration runs only after both finish. The clientId passed to
     * register is read when this method is called, not when the Completable runs.
     */
    private fun onSignIn(sessionInfo: SessionInfo): Completable =
        Completable.fromAction {
            restrictionsController.consumer.acceptSessionInfo(sessionInfo)
            profileController.consumer.acceptSessionInfo(sessionInfo)
            updateAnalyticsData(sessionInfo.clientId)
        }
            .andThen(
                Completable.merge(
                    listOf(
                        profileController.updater.profile().ignoreElement(),
                        versionsRepository.requestNow().ignoreElement()
                    )
                )
            )
            .andThen(subscriptionRepository.register(latestSessionInfo?.clientId))

    /**
     * The profile is fetched only when none is held yet. The process-state check uses the profile
     * held at call time, which may still be null; both completables run in parallel.
     */
    private fun onSessionUpdate(sessionInfo: SessionInfo): Completable =
        Completable.fromAction {
            restrictionsController.consumer.acceptSessionInfo(sessionInfo)
            profileController.consumer.acceptSessionInfo(sessionInfo)
        }.andThen(
            Completable.merge(
                listOfNotNull<Completable>(
                    if (profileController.watcher.profile == null) {
                        profileController.updater.profile().ignoreElement()
                    } else null,
                    loadProcessStateInfoIfRequired(sessionInfo, profileController.watcher.profile)
                )
            )
        )

    /**
     * Resets session-dependent state in the controllers, then clears stored data in parallel. The
     * unregister call takes the clientId from latestSessionInfo at build time and clears the field
     * only once unregistering completes.
     */
    private fun onSignOut(): Completable =
        Completable.fromAction {
            updateAnalyticsData(null)
            restrictionsController.consumer.acceptSessionInfo(null)
            profileController.consumer.acceptSessionInfo(null)
            restrictionsController.consumer.acceptSessionDurationMillis(null)
            // Reset
            betPreferencesController.consumer.acceptBetSettings(BetSettings())
            restrictionsUpdateAgent.notifyOnSignOut()
        }
            .andThen(
                Completable.merge(
                    listOf(
                        Completable.fromCallable {
                            // Wrapped in fromCallable so the PIN and biometrics reset runs only on
                            // subscription, alongside the other clean-up steps.
                            pinCodeProvider.deletePin()
                            pinCodeProvider.disableBiometrics()
                        },
                        betPreferencesController.updater.syncBetSettings(null, null),
                        subscriptionRepository.unregister(latestSessionInfo?.clientId)
                            .doOnComplete { latestSessionInfo = null },
                        operationsRepository.clear(),
                        bettingHistoryRepository.clear()
                    )
                )
            )

    private fun onProfileUpdated(profile: UserProfile?) =
        Completable.fromAction {
            // A null profile changes nothing, so the previous session duration stays in place.
            profile?.let {
                restrictionsController.consumer.acceptSessionDurationMillis(it.responsibleGambling.sessionLifetimeMillis)
            }
        }

    private fun updateProfile() {
        // When signed out there is nothing to fetch; this call only covers the signed-in state
        // present at start.
        if (sessionController.watcher.isSignedIn) {
            profileController.updater.profile()
                .subscribe({}, { Timber.e(it) })
                .addTo(stopDisposables)
        }
    }

    private fun syncFavoriteTeams() {
        syncFavoriteTeamsUC.sync()
            .subscribe()
            .addTo(stopDisposables)
    }

    private fun updateContentSettingsPeriodically() {
        // Ticks immediately and then every 30 seconds, and a prepare still running at the next
        // tick is cancelled by switchMap.
        Observable.interval(0, 30, TimeUnit.SECONDS)
            .switchMapCompletable {
                contentRepository.prepare("Content.Setting")
            }
            .retryWithDelay(delay = 5, unit = TimeUnit.SECONDS)
            .subscribe()
            .addTo(stopDisposables)
    }

    private fun loadProcessStateInfoIfRequired(sessionInfo: SessionInfo, profile: UserProfile?): Completable {
        val verificationStatus = verificationStatusExtractor.extractVerificationStatus(sessionInfo, profile)
        // The `!= true` check treats a null status the same as not fully verified, so process
        // state is loaded whenever verification is unknown.
        return if (verificationStatus?.isConsideredFullyVerified() != true) {
            restrictionsUpdateAgent.loadProcessStateInfo()
        } else {
            Completable.complete()
        }
    }

    private fun updateAnalyticsData(clientId: Long?) {
        // A null id is a no-op, so sign-out leaves the last Crashlytics user id in place.
        clientId?.let {
            FirebaseCrashlytics.getInstance().setUserId(it.toString())
        }
    }

    /**
     * Lets the session stream carry sign-in and update cases through one typed pipeline before
     * they are dispatched to their handlers.
     */
    private sealed class SessionEvent {
        class SignIn(val sessionInfo: SessionInfo) : SessionEvent()
        class Update(val sessionInfo: SessionInfo) : SessionEvent()
    }
}
