/*
 * Main navigator view model that ties app-wide background work to the UI. Its init block
 * subscribes once to the session, locale, bet-sell, banner, casino-URL and chat-notification
 * streams. onStart repeats per-start work: clock sync, onboarding registration and
 * win-notification polling. Results reach the screen through the SingleLiveEvent fields, which
 * these subscriptions post into. Subscriptions made in init or in one-off calls are added to
 * onClearDisposables, and those made in onStart are added to onStopDisposables.
 */
package com.meldalor.navigator.ui.viewmodel

import androidx.fragment.app.FragmentActivity
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.R
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate
import com.meldalor.betting.api.domain.controller.IBetController
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.betting.api.domain.usecase.IBetSellUC
import com.meldalor.betting.api.ui.data.BetOnboardingPayload
import com.meldalor.betting.api.ui.event.BetSellIncomingUiEvent
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx
import com.meldalor.bonuses.api.domain.IFreeBetsUC
import com.meldalor.bonuses.api.domain.IFreeSpinsUC
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.clock.api.ISynchronizableClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.money.api.domain.TotalBetsProfit
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.api.usecase.ICreateAuthProcessUC
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository
import com.meldalor.core.ui.viewmodel.impl.BaseWorkerViewModel
import com.meldalor.coupon.api.domain.data.CouponKind
import com.meldalor.drawer.api.IDrawerHostVMDelegate
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationVMDelegate
import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.usecase.IChatNotificationsUC
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamPayload
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.history.api.domain.usecase.ICouponHistoryNotificationUC
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.loyalty.api.domain.usecase.IBannerSettingsUseCase
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.IOnboardingUC
import com.meldalor.onboarding.api.domain.data.OnboardingConfig
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricVMDelegate
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoVMDelegate
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import com.meldalor.settings.api.repository.ILocaleSettingsRepository
import com.meldalor.settings.api.ui.data.SelectLocalePayload
import com.meldalor.transfer.TransferInfoWasShownHolder
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * Every interface listed after INavigatorViewModel is implemented by Kotlin class delegation to
 * the matching constructor argument, so this class only writes the navigator's own members; most
 * other dependencies are simply passed on to BaseWorkerViewModel.
 */
class NavigatorViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    historyRepository: IHistoryRepositoryRx,
    sessionUpdater: ISessionController.Updater,
    betController: IBetController,
    appFeatures: IAppFeatures,
    bonusesRepository: IBonusesRepositoryRx,
    sessionRestrictionDelegate: ISessionRestrictionUC,
    appUpdateMainVMDelegate: IAppUpdateMainVMDelegate,
    disciplineContentRepository: IDisciplineContentRepository,
    detachedAudioTranslationVMDelegate: IDetachedAudioTranslationVMDelegate,
    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    drawerHostVMDelegate: IDrawerHostVMDelegate,
    localeManager: ILocaleManager,
    private val localeSettingsRepository: ILocaleSettingsRepository,
    freeBetsUC: IFreeBetsUC,
    freeSpinsUC: IFreeSpinsUC,
    private val sessionWatcher: ISessionController.Watcher,
    private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
    private val profileController: IProfileController.Watcher,
    private val profileSettingsController: IProfileSettingsController.Watcher,
    private val synchonizableClock: ISynchronizableClock,
    bannerSettingsUseCase: IBannerSettingsUseCase,
    private val betSellUC: IBetSellUC,
    biometricVMDelegate: IBiometricVMDelegate,
    private val transferInfoWasShownHolder: TransferInfoWasShownHolder,
    webGamesUC: IWebGamesUC,
    private val appMetaInfo: IAppMetaInfo,
    private val onboardingUC: IOnboardingUC,
    private val currencyFormatter: ICurrencyFormatter,
    private val systemAppSettingsUC: ISystemAppSettingsUC,
    private val chatController: IChatController,
    private val chatNotificationsUC: IChatNotificationsUC,
    private val couponHistoryNotificationUC: ICouponHistoryNotificationUC,
    private val createAuthProcessUC: ICreateAuthProcessUC,
    private val registrationPromoVMDelegate: IRegistrationPromoVMDelegate,
    private val analyticsController: IAnalyticsController,
    onboardingController: IOnboardingController,
    loyaltyController: ILoyaltyController,
    urlFormatter: IUrlFormatter
) : BaseWorkerViewModel(
    scopesProvider,
    schedulersProvider,
    historyRepository,
    sessionUpdater,
    sessionWatcher,
    betController,
    appFeatures,
    bonusesRepository,
    appUpdateMainVMDelegate,
    sessionRestrictionDelegate,
    inAppMessagingPopupsUC,
    freeBetsUC,
    freeSpinsUC,
    disciplineContentRepository,
    onboardingController,
    loyaltyController,
    urlFormatter,
),
    INavigatorViewModel,
    IDetachedAudioTranslationVMDelegate by detachedAudioTranslationVMDelegate,
    IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate,
    IBiometricVMDelegate by biometricVMDelegate,
    IDrawerHostVMDelegate by drawerHostVMDelegate,
    IRegistrationPromoVMDelegate by registrationPromoVMDelegate {

    // One-shot UI events; each is filled from a stream subscription or from onStart and is read by
    // the observing screen.
    override val betSellState = SingleLiveEvent<BetSellState>()
    override val currentLocale = SingleLiveEvent<Locale>()
    override val onboardingPayload = SingleLiveEvent<BaseScreenPayload>()
    override val transferInfoState = SingleLiveEvent<String>()

    // Holds only the latest chat subscription: each set() in initializeChat disposes the one
    // before it, and the container itself is disposed through onClearDisposables.
    private val chatSubscription = SerialDisposable().also { it.addTo(scopesProvider.onClearDisposables) }

    init {

        // при входе в аккаунт показываем уведомление о суммарном профите
        sessionWatcher.rxSessionInfo
            .buffer(2, 1) //2, 1 - делаем этот трюк, чтобы оповестить об событии в момент, когда пришла новая инфа о сессии (так как второе событие начнется с предыдущего сообщения)
            .map {
                // предыдущая информация о сессии пустая, а новая заполнена
                it.last() is Some<*> && it.first() is None
            }
            .subscribe {
                // Example: session values None, Some(a), Some(b) give the windows [None, Some(a)],
                // which maps to true, and [Some(a), Some(b)], which maps to false. Only the
                // transition into a session shows the popup. A one-element window left over at
                // completion has the same first and last item, so it yields false.
                if (it) tryToShowTotalBetsProfitNotification()
            }
            .addTo(scopesProvider.onClearDisposables)

        // On each sign-out event the stored chat info is cleared; the resulting stream emits no
        // items and is kept only for this side effect.
        sessionWatcher.rxSignOutEvent
            .flatMapCompletable {
                chatController.clearChatInfo()
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // Every sell-state update from the use case is pushed into betSellState for the observing
        // screen.
        betSellUC.rxCouponSellState
            .subscribeTo(betSellState)

        // start() is subscribed only for its side effects and stays alive until the view model is
        // cleared.
        bannerSettingsUseCase
            .start()
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // The first emitted locale is dropped and consecutive repeats are filtered out, so
        // currentLocale receives only later, differing locales.
        localeManager.rxLocale
            .skip(1)
            .distinctUntilChanged()
            .subscribeTo(currentLocale)

        // Subscribed only to keep the casino URL stream active; the values it emits are ignored
        // here.
        webGamesUC.rxCasinoUrl
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // повторяем без ограничения числа попыток
        chatNotificationsUC.updateChatNotificationsStream()
            .subscribeOn(schedulersProvider.ioScheduler)
            .retryWhen { errors ->
                errors.flatMap { throwable ->
                    Timber.e(throwable)

                    // Each error is logged and answered with a 10-second timer; the timer's tick
                    // resubscribes the upstream, so failures never end the stream.
                    Flowable.timer(10L, TimeUnit.SECONDS)
                }
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Compares the running semantic build number with the saved one. For example, current 120
    // against saved 119 returns true and, if credentials are stored, starts a new account login
    // with them. It returns true even when there are no credentials, and returns false when the
    // numbers are equal or the saved one is higher.
    override fun reSignInAfterUpdate(currentSavedBuildNumber: Int): Boolean {

        return if (appMetaInfo.semanticBuildNumber.current > currentSavedBuildNumber) {
            sessionWatcher.credentials?.let {
                createAuthProcessUC.invoke(it.clientId.toString(), it.password, LoginMethod.ACCOUNT)
                    .subscribe()
                    .addTo(scopesProvider.onClearDisposables)
            }
            true
        } else {
            false
        }
    }

    override fun onStart() {
        super.onStart()

        // The transfer info is posted only once: the holder flag is set right after posting, so
        // later starts skip this block.
        if (appFeatures.transfer.isEnabled && !transferInfoWasShownHolder.transferInfoWasShown) {
            transferInfoState.postValue(appFeatures.transfer.appDownloadLink)
            transferInfoWasShownHolder.transferInfoWasShown = true
        }

        // Clock synchronization runs off the main thread on the io scheduler and is tied to
        // onStopDisposables, so it is re-run on every start.
        Completable.fromCallable { synchonizableClock.synchronizeClock() }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)

        // Three onboardings are registered on each start, each with its own key, version
        // constraint and payload. The locale one is allowed only when the launch language selector
        // is enabled and no application locale is saved yet. A present result from the use case is
        // posted as onboardingPayload, and an empty result posts nothing.
        onboardingUC
            .registerOnboardings(
                listOf(
                    OnboardingConfig(
                        onboardingKey = "select_locale_on_load_feature",
                        onboardingConstraint = OnboardingConstraint(
                            appVersionConstraint = OnboardingConstraint.AppVersionConstraint(65301, false, false),
                            isAllowedByConfigConstraint = appFeatures.languageSelectorOnLaunch.isEnabled
                                    && localeSettingsRepository.readApplicationLocale() == null,
                        ),
                        onboardingPayload = SelectLocalePayload(),
                    ),
                    OnboardingConfig(
                        onboardingKey = "combo_quote_feature",
                        onboardingConstraint = OnboardingConstraint(
                            appVersionConstraint = OnboardingConstraint.AppVersionConstraint(64201, false, false),
                        ),
                        onboardingPayload = BetOnboardingPayload(),
                    ),
                    OnboardingConfig(
                        onboardingKey = "favorite_team_feature",
                        onboardingConstraint = OnboardingConstraint(
                            appVersionConstraint = OnboardingConstraint.AppVersionConstraint(64203, false, true),
                            isAllowedByConfigConstraint = appFeatures.favoriteTeams.isEnabled,
                        ),
                        onboardingPayload = FavoriteTeamPayload(),
                    ),
                )
            )
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { payloadOptional ->
                payloadOptional.toNullable()?.let { onboardingPayload.postValue(it) }
            }.addTo(scopesProvider.onStopDisposables)

        // The counter is local to this call, so every start begins with a fresh budget of
        // attempts.
        var retryCount = 0
        couponHistoryNotificationUC.subscribeToWinNotification()
            .subscribeOn(schedulersProvider.ioScheduler)
            .retryWhen { errors ->
                errors.flatMap { throwable ->
                    Timber.e(throwable)

                    val attemptsNumber = 3

                    // Trace: the first error makes retryCount 1 and the second makes it 2, and
                    // each is retried after 10 seconds. The third makes it 3, which reaches
                    // attemptsNumber, so that error is passed down and the stream ends.
                    if (++retryCount >= attemptsNumber) return@flatMap Flowable.error<Long>(throwable)

                    Flowable.timer(10L, TimeUnit.SECONDS)
                }
            }
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }

    // The buildVersion parameter is "Android " followed by the app's versionName.
    override fun sendAppLaunchEvent() {
        analyticsController.sendClickStreamEvent(
            "app_launch",
            mapOf("buildVersion" to "Android ${appMetaInfo.versionName}")
        )
    }

    // Sign-out errors are swallowed, so the caller always sees completion.
    override fun signOut(event: SignOutEvent): Completable =
        sessionUpdater.signOut(event).onErrorComplete()

    // Wraps the arguments into a sell-confirm UI event; the resulting state changes come back
    // through betSellState.
    override fun sellCoupon(marker: String, amount: Double, couponKind: CouponKind) {
        betSellUC
            .handleUiEvent(
                BetSellIncomingUiEvent.OnCouponSellConfirmClicked(
                    marker,
                    amount,
                    couponKind,
                )
            )
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Cancels the sell flow directly through the use case, with no subscription.
    override fun sellCancel() {
        betSellUC.cancelCouponSell()
    }

    // Stores the system notification setting reported by the caller.
    override fun sendSystemPushSetting(areEnabled: Boolean) {
        systemAppSettingsUC.writeAreNotificationsEnabled(areEnabled)
    }

    // Together with setNotificationPermissionRequested, this lets the caller ask for notification
    // permission only until the flag has been written.
    override fun isNotificationPermissionRequested(): Boolean =
        systemAppSettingsUC.readWasNotificationsPermissionRequested()

    override fun setNotificationPermissionRequested() {
        systemAppSettingsUC.writeIfNotificationsPermissionWasRequested()
    }

    // Runs only when the total-bets-profit feature is on. combineLatest waits until sign-in state,
    // a present profile and a present profit have each emitted, and firstOrError then takes just
    // that first combination. The popup needs a signed-in user, and a hideBetsProfit of null
    // counts as not hidden.
    private fun tryToShowTotalBetsProfitNotification() {
        if (appFeatures.balanceSettings.totalBetsProfit.isEnabled) {
            Observables.combineLatest(
                sessionWatcher.rxIsSignedIn,
                profileController.rxProfile
                    .ofType<Some<UserProfile>>()
                    .map { it.value },
                profileController.rxTotalBetsProfit
                    .ofType<Some<TotalBetsProfit>>()
                    .map { it.value }
                    .distinctUntilChanged()
            )
                .firstOrError()
                .subscribe { (isSignedIn, profile, profit) ->
                    if (isSignedIn && profit != null && profile.hideBetsProfit != true) {
                        // The formatted amount has each hyphen replaced with an en dash; for
                        // example, a formatted "-1 500" is shown as "–1 500". The message is shown
                        // for 3000 ms.
                        inAppMessagingPopupsUC.sendInternalMessage(
                            InAppMessage.NetBalance(
                                compositeId = CompositeInAppMessageId(
                                    InAppMessageSource.INTERNAL,
                                    "total_bets_profit",
                                ),
                                kind = InAppMessageKind.NET_BALANCE,
                                payload = null,
                                showTimeMillis = 3000L,
                                title = IStringVO.Resource(R.string.inapp_message_title_total_bets_profit),
                                netBalance = IStringVO.Plain(
                                    currencyFormatter
                                        .format(profit.value, profit.currency)
                                        .replace("-", "–")
                                )
                            )
                        )
                    }
                }
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    // Works only when in-app chat is enabled and the app is not the excluded variant. Each change
    // of the sign-in state re-creates the chat on the UI thread by releasing and then initializing
    // it with the given activity. Calling this again replaces the earlier subscription through
    // chatSubscription.
    override fun initializeChat(context: FragmentActivity) {
        if (appFeatures.chat.inAppEnabled &&
            appMetaInfo.appVariant != AppVariant.PARIBET_RU
        ) {
            sessionWatcher
                .rxIsSignedIn
                .distinctUntilChanged()
                .flatMapSingle { isSignedIn ->
                    if (isSignedIn)
                        // When signed in, the chat is re-created only after the first present
                        // profile arrives; when signed out, None is emitted at once.
                        profileController.rxProfile
                            .ofType<Some<UserProfile>>()
                            .map { profile ->
                                profile.value
                            }
                            .firstOrError()
                    else
                        Single.just(None)
                }
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribeBy(
                    onError = { Timber.e(it) },
                    onNext = {
                        chatController.release(context)
                        chatController.initialize(context)
                    }
                )
                .let { chatSubscription.set(it) }
        }
    }

    // Releases the chat for this activity but leaves chatSubscription active, so a later sign-in
    // change will initialize the chat again.
    override fun releaseChat(context: FragmentActivity) {
        chatController.release(context)
    }
}
