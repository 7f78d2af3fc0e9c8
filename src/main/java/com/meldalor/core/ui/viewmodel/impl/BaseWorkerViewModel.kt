/*
 * Shared screen view model that starts background work when it is created and passes the results
 * to the UI as single-delivery LiveData events. The init block tracks the restricted session,
 * forwards sign-out events, refreshes discipline content, forwards in-app popup messages and
 * decides when to offer the advert alert. The `firstInAppHasShown` relay is the state that links
 * these parts: `showNextInAppMessage` sets it, and the advert-alert stream in init reads it. Every
 * subscription is added to `onClearDisposables`, so it ends when the view model is cleared.
 */
package com.meldalor.core.ui.viewmodel.impl

import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.R
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx
import com.meldalor.bonuses.api.domain.IFreeBetsUC
import com.meldalor.bonuses.api.domain.IFreeSpinsUC
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.extension.retryWithDelay
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository
import com.meldalor.core.ui.viewmodel.contract.IWorkerViewModel
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent
import com.meldalor.inappmessaging.api.domain.data.LandingPopup
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * Members of `ISessionRestrictionUC` and `IAppUpdateMainVMDelegate` are forwarded to the injected
 * instances. `sessionRestrictorDelegate` is also called directly in init.
 */
open class BaseWorkerViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val historyRepository: IHistoryRepositoryRx,
    protected val sessionUpdater: ISessionController.Updater,
    private val sessionWatcher: ISessionController.Watcher,
    protected val betController: IBetController,
    override val appFeatures: IAppFeatures,
    protected val bonusesRepository: IBonusesRepositoryRx,
    private val appUpdateMainVmDelegate: IAppUpdateMainVMDelegate,
    private val sessionRestrictorDelegate: ISessionRestrictionUC,
    private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
    private val freeBetsUC: IFreeBetsUC,
    private val freeSpinsUC: IFreeSpinsUC,
    disciplineContentRepository: IDisciplineContentRepository,
    private val onboardingController: IOnboardingController,
    private val loyaltyController: ILoyaltyController,
    private val urlFormatter: IUrlFormatter
) : BaseViewModel(scopesProvider, schedulersProvider), IWorkerViewModel,
    ISessionRestrictionUC by sessionRestrictorDelegate,
    IAppUpdateMainVMDelegate by appUpdateMainVmDelegate {

    override val signOutEvent: MutableLiveData<SignOutEvent> = SingleLiveEvent()

    override val showInAppAdvertAlertEvent: MutableLiveData<AlertVO> = SingleLiveEvent()

    /**
     * Starts false and is only ever set to true, by `showNextInAppMessage`. A behavior relay is
     * used so that `combineLatest` has a value to pair from the start and sees later changes.
     */
    private val firstInAppHasShown: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    override val inAppPopupMessagesEvent = SingleLiveEvent<InAppMessagesPopupEvent>()

    override val landingPopupEvent = SingleLiveEvent<LandingPopup>()

    init {
        // The completion result is ignored. The tracking runs on the IO scheduler and lasts until
        // the view model is cleared.
        sessionRestrictorDelegate.trackGliSession()
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // `postValue` is used rather than `setValue`, so sign-out events can arrive on any thread.
        sessionWatcher.rxSignOutEvent
            .subscribe { event ->
                signOutEvent.postValue(event)
            }
            .addTo(scopesProvider.onClearDisposables)

        disciplineContentRepository
            .refreshInfo()
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // The advert alert is offered only once the first in-app message has been shown
        Observables.combineLatest(
            onboardingController.getOnboardingInfoAsStream(
                key = SHOW_CAN_DISABLE_IN_APPS_KEY,
                constraint = OnboardingConstraint(),
            ),
            firstInAppHasShown
        )
            .subscribe { (onboardingInfo, firstInAppHasShown) ->
                if (onboardingInfo.shouldBeShownToUser && firstInAppHasShown) {
                    // The alert is posted whenever either source emits while both conditions hold.
                    // This can happen again until `markInAppAdvertAlertAsShown` consumes the
                    // onboarding key.
                    showInAppAdvertAlertEvent.postValue(inAppAdvertAlertVO)
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // Popup events are read on the IO scheduler and passed into `inAppPopupMessagesEvent` by
        // `subscribeTo`.
        inAppMessagingPopupsUC.rxPopupInAppMessagesEvent
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribeTo(inAppPopupMessagesEvent)
    }

    override fun isSignedIn(): Observable<Boolean> {
        return sessionWatcher.rxIsSignedIn
    }

    override fun clearHistory() {
        // Fire-and-forget: no scheduler is applied here, so the work runs wherever the
        // repository's Completable runs.
        historyRepository.clearHistory().subscribe().addTo(scopesProvider.onClearDisposables)
    }

    override fun updateFreeBetsAndFreeSpins(lang: String): Completable {

        // `merge` runs both updates at the same time and completes only after both finish. If
        // either one fails, the merged Completable fails and the other update is disposed. Nothing
        // runs until the caller subscribes.
        return Completable.merge(
            listOf(
                freeBetsUC.update(lang),
                freeSpinsUC.update(lang)
            )
        )
    }

    /**
     * Both caches are cleared synchronously, free bets first.
     */
    override fun clearFreeBetsAndFreeSpins() {
        freeBetsUC.clear()
        freeSpinsUC.clear()
    }

    override fun updateSession(): Single<FallibleInstance<SessionInfo>> {
        return sessionUpdater.updateSession()
    }

    /**
     * Looks up the loyalty action with this id, formats its url against `siteBaseUrl` and posts
     * the full url with `title` as a landing popup. For example, if action "a1" has url "/promo",
     * then `format(siteBaseUrl, "/promo")` is called and its `fullUrl` is posted. If the action
     * has no url, nothing is posted.
     */
    override fun showLandingPopup(actionId: String, title: IStringVO?) {
        loyaltyController
            .rxActionInfoList
            .map { actions ->
                // Fails while the action is missing, so that the stream is retried
                if (actions.none { it.actionId == actionId }) {
                    // The error triggers `retryWithDelay`, which waits 3 seconds between attempts
                    // and makes at most 5. `firstElement` then takes the first list that contains
                    // the action.
                    throw IllegalStateException("Action with id=$actionId not found")
                }

                actions
            }.retryWithDelay(
                delay = 3L,
                unit = TimeUnit.SECONDS,
                maxAttempts = 5
            ).firstElement()
            .subscribe { actions ->
                actions
                    .firstOrNull { action ->
                        action.actionId == actionId
                    }
                    ?.url
                    ?.let { url ->
                        urlFormatter.format(appFeatures.siteBaseUrl, url)
                    }?.let { url ->
                        landingPopupEvent.postValue(LandingPopup(url = url.fullUrl, title = title))
                    }
            }.addTo(scopesProvider.onClearDisposables)
    }

    override fun showNextInAppMessage(shouldTryToShowNext: Boolean) {
        // The flag is set before the next message is requested. This lets the advert-alert stream
        // in init react to the first shown message, possibly posting the alert during `accept`.
        // Inside `with`, `tryToShowNext` still resolves to the use case.
        with(firstInAppHasShown) {
            accept(true)

            inAppMessagingPopupsUC.tryToShowNext(shouldTryToShowNext)
        }
    }

    /**
     * Fire-and-forget on the IO scheduler; the result is not observed.
     */
    override fun markInAppMessagesAsShown(id: CompositeInAppMessageId) {
        inAppMessagingPopupsUC.markAsShown(id)
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }


    /**
     * Same fire-and-forget pattern as `markInAppMessagesAsShown`, using `markAsRead`.
     */
    override fun markInAppMessagesAsRead(id: CompositeInAppMessageId) {
        inAppMessagingPopupsUC.markAsRead(id)
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * `andThen` runs the steps in strict order: mark shown, then mark read, then show the next
     * message. A failure in any step skips the steps after it. `showNextInAppMessage` runs on the
     * IO thread, which is why the events in this class are posted.
     */
    override fun completeNoAutoHideMessage(id: CompositeInAppMessageId) {
        inAppMessagingPopupsUC.markAsShown(id)
            .andThen(inAppMessagingPopupsUC.markAsRead(id))
            .andThen(Completable.fromAction { showNextInAppMessage(true) })
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

    }

    /**
     * The next message is requested only after the key is consumed successfully. If consuming it
     * fails, no further message is requested here.
     */
    override fun markInAppAdvertAlertAsShown() {
        onboardingController
            .markOnboardingAsConsumed(SHOW_CAN_DISABLE_IN_APPS_KEY)
            .doOnComplete {
                inAppMessagingPopupsUC.tryToShowNext(shouldTryToShowNext = true)
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * A getter rather than a stored value, so each access builds a new `AlertVO`. The main text is
     * resolved from its string resource only when the callback is invoked.
     */
    private val inAppAdvertAlertVO: AlertVO.Default
        get() = AlertVO.Default(
            id = "id",
            styleResId = R.style.Widget_Betting_Alert_Service,
            mainText = ICharSequenceVO.Callback {
                IStringVO.Resource(R.string.inapp_advert_alert_description)
                    .get(it)
            },
            buttonText = IStringVO.Resource(R.string.inapp_advert_alert_action_go_to_settings),
            icon = IImageVO.Resource(
                resId = R.drawable.ic_close,
                tint = IColorVO.Attribute(
                    attrRes = R.attr.color_grey_500_100
                )
            )
        )

    companion object {
        // The same key is used to watch the onboarding state in init and to consume it in
        // `markInAppAdvertAlertAsShown`.
        @Deprecated(message = "use `IOnboardingController.isOnboardingConsumed` directly")
        const val SHOW_CAN_DISABLE_IN_APPS_KEY = "show_can_disable_in_apps_key"
    }
}
