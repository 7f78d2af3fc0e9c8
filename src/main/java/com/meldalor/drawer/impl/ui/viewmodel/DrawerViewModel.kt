/*
 * Drives the navigation drawer's screen state from many reactive sources. The init block wires
 * four pipelines. One shows a timed tooltip. One closes the bets-profit bubble. One builds the
 * menu from sixteen combined streams. One builds the header from the sign-in state and, when
 * signed in, from ten profile and balance streams. Private BehaviorRelays hold the local UI flags,
 * and the public methods change those flags or start one-off calls. Results reach the view through
 * postValue on LiveData. Subscriptions go to scope disposables, so they end when the view model is
 * cleared or, for onStart work, when the view stops.
 */
package com.meldalor.drawer.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.combineLatest
import com.meldalor.core.extension.retryWithDelay
import com.solrerix.core.common.ext.toOptional
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.asPhoneNumber
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.about.api.domain.repository.IAboutRepository
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateDrawerVMDelegate
import com.meldalor.betting.api.domain.usecase.IBetSellUC
import com.meldalor.bonuses.api.domain.IFreeBetsUC
import com.meldalor.bonuses.api.domain.IFreeSpinsUC
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.ui.input.edittextmasks.PhoneMask
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.money.api.domain.TotalBetsProfit
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostVMDelegate
import com.meldalor.drawer.impl.ui.data.DrawerHeaderState
import com.meldalor.drawer.impl.ui.data.DrawerMenuState
import com.meldalor.drawer.impl.ui.data.DrawerTooltipState
import com.meldalor.drawer.impl.ui.data.DrawerTotalBetsProfitBubbleEvent
import com.meldalor.drawer.impl.ui.data.RulesData
import com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationType
import com.meldalor.drawer.impl.ui.internal.DrawerViewModelRxUtil
import com.meldalor.drawer.impl.ui.internal.DrawerViewModelUtil
import com.meldalor.drawer.impl.ui.internal.UserModeInfoBundle
import com.meldalor.feature.chat.api.domain.usecase.IChatUnreadMessagesCountUC
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.history.api.domain.usecase.IUnreadCalculatedCouponsCount
import com.meldalor.inappmessaging.api.domain.controller.IInAppMessagingController
import com.meldalor.lottery.api.domain.usecase.ILotteryUC
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyMenuItemsUC
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyProgressesUC
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.phonechange.api.domain.uc.IGetCpsDifferentPhoneInfoUC
import com.meldalor.restrictions.api.fon.domain.controller.IIdentStatusAgent
import com.meldalor.signin.api.domain.SignInAuthTypes
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.meldalor.tickets.api.domain.usecase.IUnreadTicketsCountUC
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

/**
 * rxAppUpdateVO and rxDrawerIsOpen are not declared in this class, so they come from the base
 * class or from one of the three interfaces delegated below.
 */
class DrawerViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    drawerHostVMDelegate: IDrawerHostVMDelegate,
    private val currencyFormatter: ICurrencyFormatter,
    private val freebetsUC: IFreeBetsUC,
    private val freeSpinsUC: IFreeSpinsUC,
    private val historyRepository: IHistoryRepositoryRx,
    private val profileWatcher: IProfileController.Watcher,
    private val sessionController: ISessionController,
    private val loyaltyMenuItemsUC: ILoyaltyMenuItemsUC,
    private val loyaltyProgressesUC: ILoyaltyProgressesUC,
    inAppMessagingController: IInAppMessagingController,
    private val appFeatures: IAppFeatures,
    private val appUpdateDrawerVmDelegate: IAppUpdateDrawerVMDelegate,
    private val betSellUC: IBetSellUC,
    private val dateFormatFactory: IDateFormatFactory,
    private val appMetaInfo: IAppMetaInfo,
    private val signInAuthTypes: SignInAuthTypes,
    private val webGamesUC: IWebGamesUC,
    private val lotteryUC: ILotteryUC,
    private val aboutRepository: IAboutRepository,
    private val verificationAgent: IIdentStatusAgent,
    private val localeManager: ILocaleManager,
    private val contentRepository: IContentRepositoryRx,
    private val signUpVMDelegate: ISignUpVMDelegate,
    private val chatUnreadMessagesCountUC: IChatUnreadMessagesCountUC,
    private val unreadTicketsCountUC: IUnreadTicketsCountUC,
    private val unreadCalculatedCouponsCountUC: IUnreadCalculatedCouponsCount,
    private val themeManager: IThemeManager,
    private val getCpsDifferentPhoneInfoUC: IGetCpsDifferentPhoneInfoUC,
) : BaseViewModel(scopesProvider, schedulersProvider), IDrawerViewModel, IAppUpdateDrawerVMDelegate by appUpdateDrawerVmDelegate, IDrawerHostVMDelegate by drawerHostVMDelegate, ISignUpVMDelegate by signUpVMDelegate {

    // Starts false. toggleSettings flips it, and the header pipeline forces it back to false when
    // the user signs out. The menu mapping receives it as areSettingsShown.
    private val rxIsProfileShown = BehaviorRelay.createDefault<Boolean>(false)
    // Only the doOnNext inside rxUserModeInfoBundle writes this flag, and the header pipeline
    // reads it. It therefore changes only while the menu pipeline, the sole subscriber to that
    // bundle, is active.
    private val rxHasAccountAlert = BehaviorRelay.createDefault<Boolean>(false)
    // None means no menu item is highlighted. It changes only through onNewPolicy.
    private val rxSelectedItem = BehaviorRelay.createDefault<Optional<DrawerMenuItem>>(None)
    // This flag and the next one start true. The shown code only ever sets them to false, in
    // onEmailNotificationCloseClick, so a closed email banner stays closed for the life of this
    // view model.
    private val rxEmailAddingNotificationAvailable = BehaviorRelay.createDefault<Boolean>(true)
    private val rxEmailConfirmingNotificationAvailable = BehaviorRelay.createDefault<Boolean>(true)
    // Stays None until the first about-section load finishes. It also stays None if no link
    // matches in getAboutSection.
    private val rxRulesData = BehaviorRelay.createDefault<Optional<RulesData>>(None)

    // Every output here is written with postValue, so the background-thread pipelines can update
    // it.
    override val drawerMenuState = MutableLiveData<DrawerMenuState>()
    override val headerState = MutableLiveData<DrawerHeaderState>()
    override val drawerTooltipState = MutableLiveData<DrawerTooltipState>()
    // A SingleLiveEvent, so Show and Hide act as one-shot commands rather than a state to replay.
    override val showTotalBetsProfitBubbleEvent = SingleLiveEvent<DrawerTotalBetsProfitBubbleEvent>()

    // Kept apart from the scope disposables so that clear() cancels only the bubble timer and
    // leaves the container usable. The container itself is registered with onClearDisposables, so
    // it ends when the view model is cleared.
    private val totalBetsProfitTimerDisposable = CompositeDisposable().apply { addTo(scopesProvider.onClearDisposables) }

    init {
        // Shows the Wi-Fi auto-download tooltip for 3 seconds when the drawer opens with an update available
        Observables.combineLatest(rxAppUpdateVO, rxDrawerIsOpen).map { (update, isDrawerOpen) ->
            update is Some &&
                    !update.value.isAutomaticDownloadOverWifiEnabled &&
                    isDrawerOpen &&
                    !rxIsProfileShown.value &&
                    update.value.supportsAutomaticUpdate
        }.switchMapSingle { drawerTooltipCanBeShown ->
            if (drawerTooltipCanBeShown) {
                // doOnSubscribe posts Enabled at once, and the timer's emission later replaces it
                // with Disabled. Because this runs inside switchMapSingle, any new input cancels a
                // running timer. For example, if the drawer closes after one second, the false
                // branch posts Disabled straight away.
                Single.timer(3L, TimeUnit.SECONDS)
                    .doOnSubscribe { drawerTooltipState.postValue(DrawerTooltipState.Enabled) }
                    .map { DrawerTooltipState.Disabled }
            } else {
                // The profile flag above is read through .value rather than combined, so opening
                // the profile does not re-run this map. The subscription below covers that case.
                Single.just(DrawerTooltipState.Disabled)
            }
        }.subscribeTo(drawerTooltipState)

        // Hides the tooltip as soon as the profile panel opens, because the tooltip pipeline does
        // not react to this relay.
        rxIsProfileShown.subscribe { isProfileShown ->
            if (isProfileShown) {
                drawerTooltipState.postValue(DrawerTooltipState.Disabled)
            }
        }.addTo(scopesProvider.onClearDisposables)

        // map is used only for its side effect. Clearing the composite disposes a running bubble
        // timer, and that fires its doOnDispose, which posts Hide. So the bubble disappears when
        // the profile opens or the drawer closes.
        Observables.combineLatest(rxIsProfileShown, rxDrawerIsOpen).map { (isProfileShown, isDrawerOpen) ->
            if (isProfileShown || !isDrawerOpen) {
                totalBetsProfitTimerDisposable.clear()
            }
        }.subscribe().addTo(scopesProvider.onClearDisposables)

        // startWith supplies an empty list at once. Without it, the sixteen-way combineLatest
        // below would emit nothing until the first loyalty items loaded.
        val rxLoyaltyMenuItems = DrawerViewModelRxUtil.createLoyaltyMenuItemsStream(
            loyaltyMenuItemsUC = loyaltyMenuItemsUC,
            profileWatcher = profileWatcher,
            schedulersProvider = schedulersProvider,
            localeManager = localeManager
        ).startWith(emptyList<LoyaltyEntityVO.MenuItem>())

        // distinctUntilChanged compares the theme and locale pair, so the about links are
        // refetched with the cache cleared only on a real change. switchMapSingle drops a request
        // that is still in flight when a newer pair arrives.
        Observables.combineLatest(themeManager.rxThemeId, localeManager.rxLocale)
            .distinctUntilChanged()
            .switchMapSingle { getAboutSection(clearCacheBefore = true) }
            .subscribeTo(rxRulesData)

        // combineLatest emits only after every source has emitted once. The relays, the startWith
        // on rxLoyaltyMenuItems and the startWith(None) on rxUserModeInfoBundle make sure the
        // local inputs never hold it back. getCpsDifferentPhoneInfoUC is invoked again on every
        // emission inside the map.
        Observables.combineLatest(
            sessionController.watcher.rxSessionInfo,
            rxIsProfileShown,
            rxSelectedItem,
            rxUserModeInfoBundle,
            rxAppUpdateVO,
            rxLoyaltyMenuItems,
            chatUnreadMessagesCountUC.rxUnreadMessagesCount,
            unreadTicketsCountUC.rxUnreadTicketsCount,
            unreadCalculatedCouponsCountUC.rxUnreadHistoryCouponsCount,
            webGamesUC.rxWebGames,
            freebetsUC.rxFreeBetsSum,
            freebetsUC.rxRiskFreeBetsSum,
            freeSpinsUC.rxFreeSpinsSum,
            rxRulesData,
            verificationAgent.rxVerificationStatusBundle,
            lotteryUC.rxLotteryUrl,
        ).map { (sessionInfo,
                    areSettingsShown,
                    selectedItem,
                    userModeInfoBundle,
                    appUpdateVO,
                    loyaltyMenuItems,
                    unreadChatMessages,
                    unreadTickets,
                    unreadCoupons,
                    webGames,
                    freeBets,
                    riskFreeBets,
                    freeSpins,
                    actualRules,
                    identStatusBundle,
                    lotteryUrl) ->

            DrawerViewModelUtil.mapDrawerMenuState(
                sessionInfo.toNullable(),
                areSettingsShown,
                selectedItem.toNullable(),
                appFeatures,
                userModeInfoBundle.toNullable(),
                loyaltyMenuItems,
                appUpdateVO.toNullable(),
                dateFormatFactory,
                currencyFormatter,
                unreadChatMessages.toNullable(),
                unreadTickets.toNullable(),
                unreadCoupons.toNullable(),
                appMetaInfo,
                signInAuthTypes,
                freeBets,
                riskFreeBets,
                freeSpins,
                webGames,
                actualRules.toNullable(),
                identStatusBundle.toNullable(),
                lotteryUrl.toNullable(),
                getCpsDifferentPhoneInfoUC.invoke()
            )
        }.retryWithDelay(delay = 3L, unit = TimeUnit.SECONDS)
            .subscribe({ drawerMenuState ->
                this.drawerMenuState.postValue(drawerMenuState)
            }, {
                // Reached only when retryWithDelay stops resubscribing and passes the error
                // downstream.
                Timber.e(it)
            }).addTo(scopesProvider.onClearDisposables)

        // doOnNext runs before switchMap. On sign-out, the profile flag is reset first, so the
        // flag is already false when the header drops to Unauthorized.
        sessionController.watcher.rxIsSignedIn
            .doOnNext { isSignedIn ->
                if (!isSignedIn && rxIsProfileShown.value) {
                    rxIsProfileShown.accept(false)
                }
            }
            .switchMap { isSignedIn ->
                if (isSignedIn) {
                    // switchMap disposes this ten-stream combination as soon as rxIsSignedIn emits
                    // again. Signed-out users therefore never keep profile and balance
                    // subscriptions open. Each emission is mapped on the computation scheduler.
                    Observables.combineLatest(
                        rxIsProfileShown,
                        profileWatcher.rxProfile,
                        sessionController.watcher.rxSessionInfo,
                        profileWatcher.rxBalance,
                        profileWatcher.rxTotalBetsProfit.distinctUntilChanged(),
                        rxFundsInGame,
                        loyaltyProgressesUC.rxBonusFundsInGame,
                        inAppMessagingController.rxHasUnreadMessages,
                        rxHasAccountAlert,
                        rxSelectedItem
                    )
                        .observeOn(schedulersProvider.computationScheduler)
                        .map { (isProfileShown, profile, sessionInfo, balance, totalBetsProfit: Optional<TotalBetsProfit>, fundsInGame, bonusFundsInGame, hasUnreadMessages, hasAccountAlert, selectedItem) ->
                            DrawerViewModelUtil.mapDrawerHeaderState(
                                isProfileShown, profile, sessionInfo, balance, totalBetsProfit,
                                fundsInGame, bonusFundsInGame, hasUnreadMessages, hasAccountAlert,
                                selectedItem, appFeatures, appMetaInfo, currencyFormatter
                            )
                        }
                } else {
                    // Observable.just completes right away, but switchMap stays subscribed to
                    // rxIsSignedIn, so a later sign-in rebuilds the header.
                    Observable.just(DrawerHeaderState.Unauthorized)
                }
            }
            .retryWithDelay(delay = 3L, unit = TimeUnit.SECONDS)
            .subscribe({ headerState ->
                this.headerState.postValue(headerState)
            }, {
                Timber.e(it)
            })
            .addTo(scopesProvider.onClearDisposables)

    }

    // .value cannot be null here, because the relay was created with a default value.
    override fun toggleSettings() = rxIsProfileShown.accept(!rxIsProfileShown.value)

    // Retain does nothing on purpose, so the current highlight survives. Reset and PickNew re-run
    // both the menu and header pipelines through rxSelectedItem.
    override fun onNewPolicy(policy: DrawerMenuItemPolicy) {
        when (policy) {
            is DrawerMenuItemPolicy.Reset -> rxSelectedItem.accept(None)
            is DrawerMenuItemPolicy.PickNew -> rxSelectedItem.accept(policy.item.toOptional())
            is DrawerMenuItemPolicy.Retain -> Unit
        }
    }

    // The refresh is added to onStopDisposables, so it is cancelled when the view stops and
    // started again on each onStart.
    override fun onStart() {
        unreadTicketsCountUC
            .updateUnreadTicketsCountStream()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }

    // noticeId is passed through unchanged, including null.
    override fun markPromoAsRead(noticeId: String?) {
        loyaltyMenuItemsUC.markAsRead(noticeId).subscribe().addTo(scopesProvider.onClearDisposables)
    }

    // Fire-and-forget. No result or error handling is attached to the subscription.
    override fun setNewBetSellChangeOption(option: BetSellChangeOption) {
        betSellUC.couponSellChangeToggle(option).subscribe().addTo(scopesProvider.onClearDisposables)
    }

    // ensureExhaustive makes the when an expression, so adding a new notification type will fail
    // to compile until it is handled here. Closing a banner makes rxUserModeInfoBundle emit again,
    // which can clear rxHasAccountAlert.
    override fun onEmailNotificationCloseClick(type: DrawerEmailNotificationType) {
        when (type) {
            // With the adding banner closed, a missing email no longer raises the account alert.
            DrawerEmailNotificationType.ADDING -> rxEmailAddingNotificationAvailable.accept(false)
            DrawerEmailNotificationType.CONFIRMING -> rxEmailConfirmingNotificationAvailable.accept(false)
        }.ensureExhaustive()
    }

    // A visible bubble is dismissed by clearing its timer, which posts Hide through doOnDispose.
    // Otherwise the bubble is shown and hidden again after 3 seconds, on success or on error.
    override fun updateTotalBetsProfitBubbleState(isVisible: Boolean) {
        if (isVisible) {
            // clear() cancels only the bubble timer and keeps the composite reusable for the next
            // show.
            totalBetsProfitTimerDisposable.clear()
        } else {
            // If the content entry or its string is missing, the chain yields null, and Show is
            // posted with a null message.
            val bubbleMessage = contentRepository.getPreparedEntryByAlias("totalNetBalanceText", "Content.Setting")
                ?.getOptionalString()
                ?.asVO()

            // doOnDispose runs only when the timer is cancelled early, for example by clear(). A
            // normal finish posts Hide through the success callback instead.
            Single.timer(3L, TimeUnit.SECONDS)
                .doOnSubscribe { showTotalBetsProfitBubbleEvent.postValue(DrawerTotalBetsProfitBubbleEvent.Show(bubbleMessage)) }
                .doOnDispose { showTotalBetsProfitBubbleEvent.postValue(DrawerTotalBetsProfitBubbleEvent.Hide) }
                .subscribe(
                    { showTotalBetsProfitBubbleEvent.postValue(DrawerTotalBetsProfitBubbleEvent.Hide) },
                    { showTotalBetsProfitBubbleEvent.postValue(DrawerTotalBetsProfitBubbleEvent.Hide) }
                )
                .addTo(totalBetsProfitTimerDisposable)
        }
    }

    // Only signOut runs here. The rxIsSignedIn pipeline in init then closes the profile panel and
    // shows the Unauthorized header.
    override fun logout() {
        sessionController.updater.signOut()
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Private properties

    private val rxFundsInGame: Observable<Optional<Double>>
        get() = historyRepository.rxInGameHistoryCoupons
            .observeOn(schedulersProvider.computationScheduler)
            .map {
                // Loading, Failure and Error all give None. For Success, each coupon adds max(0,
                // sum - bonusAccountSum). For example, coupons (100, 30) and (20, 50) give 70 + 0
                // = Some(70.0). A total of 0.0 becomes None. Each access of this getter builds a
                // new chain.
                when (it) {
                    is Resource.Loading,
                    is Resource.Failure,
                    is Resource.Error -> None
                    is Resource.Success -> it.data
                        .fold(0.0) { sum, couponInfo -> sum + (couponInfo.sum - couponInfo.bonusAccountSum).coerceAtLeast(0.0) }
                        .takeIf { sum -> sum > 0.0 }
                        .toOptional()
                }
            }
            .distinctUntilChanged()

    // Each access builds a new Observable. The only reader is the menu pipeline, so only one chain
    // exists, and its doOnNext is the only writer of rxHasAccountAlert.
    private val rxUserModeInfoBundle: Observable<Optional<UserModeInfoBundle>>
        get() {

            return Observables.combineLatest(
                sessionController.watcher.rxIsSignedIn,
                sessionController.watcher.rxSessionInfo,
                profileWatcher.rxProfile,
                profileWatcher.rxCurrency,
                profileWatcher.rxClientId,
                rxEmailAddingNotificationAvailable,
                rxEmailConfirmingNotificationAvailable
            ).map { (isSignedIn,
                        sessionInfo,
                        profile,
                        currency,
                        clientId,
                        isEmailAddingNotificationAvailable,
                        isEmailConfirmingNotificationAvailable) ->

                if (isSignedIn) {
                    // An empty phone string counts as missing. The mask is inferred from the
                    // number itself before formatting.
                    val activePhoneNumber = profile.toNullable()?.phoneNumberInfo?.phoneNumber?.takeIf { it.isNotEmpty() }
                        ?.let { phoneNumber ->
                            phoneNumber.asPhoneNumber(PhoneMask.inferFromMarket(phoneNumber).mask)
                        }
                    // The CPS number gets the same empty check and mask inference as the profile
                    // number.
                    val cpsPhoneNumber = profile.toNullable()?.cpsPhoneNumber?.takeIf { it.isNotEmpty() }
                        ?.let { phoneNumber ->
                            phoneNumber.asPhoneNumber(PhoneMask.inferFromMarket(phoneNumber).mask)
                        }
                    // Missing confirmation data defaults to confirmed, so it raises no alert. A
                    // missing CPS flag defaults to not different.
                    UserModeInfoBundle(
                        email = profile.toNullable()?.emailInfo?.email,
                        phone = activePhoneNumber?.asVO(),
                        profilePhone = activePhoneNumber,
                        cpsPhone = cpsPhoneNumber,
                        currencyCode = currency.currencyCode.asVO(),
                        clientID = clientId.toNullable(),
                        isEmailConfirmed = profile.toNullable()?.emailInfo?.isConfirmed ?: true,
                        isEmailAddingNotificationAvailable = isEmailAddingNotificationAvailable,
                        isEmailConfirmingNotificationAvailable = isEmailConfirmingNotificationAvailable,
                        isPhoneConfirmed = profile.toNullable()?.phoneNumberInfo?.isConfirmed ?: true,
                        isCpsPhoneDifferent = sessionInfo.toNullable()?.cps?.isPhoneDifferent ?: false,
                    ).toOptional()
                } else {
                    // Signed-out users get None, and the doOnNext below turns that into no account
                    // alert.
                    None
                }
            }.doOnError { Timber.e(it) }.onErrorReturnItem(
                UserModeInfoBundle(
                    email = null,
                    phone = null,
                    profilePhone = null,
                    currencyCode = null,
                    clientID = null,
                    cpsPhone = null,
                    isEmailConfirmed = true,
                    isEmailAddingNotificationAvailable = true,
                    isEmailConfirmingNotificationAvailable = true,
                    isPhoneConfirmed = true,
                    isCpsPhoneDifferent = false
                ).toOptional()
            ).distinctUntilChanged()
                .doOnNext {
                    // The alert is raised when the email is null or empty and its banner is still
                    // allowed, or when the email is unconfirmed and its banner is still allowed.
                    // For example, the error fallback above has a null email and allowed banners,
                    // so it sets the alert to true. The initial None from startWith is added after
                    // this doOnNext, so it never reaches it.
                    rxHasAccountAlert.accept(
                        it.toNullable()?.let { bundle ->
                            (bundle.email.isNullOrEmpty() && bundle.isEmailAddingNotificationAvailable) ||
                                    (!bundle.isEmailConfirmed && bundle.isEmailConfirmingNotificationAvailable)
                        } ?: false
                    )
                }
                .startWith(None)
        }

    // clearCacheBefore is always true from the init pipeline. The default false applies only to
    // callers that pass no argument.
    private fun getAboutSection(clearCacheBefore: Boolean = false): Single<Optional<RulesData>> = aboutRepository
        .getAboutSectionLinks(clearCacheBefore)
        .map { items ->
            items.firstOrNull { it.url.contains("rules") }?.let {
                // The first link whose URL contains "rules" is used, with its URL as both label
                // and url. If no link matches, the result is None.
                RulesData(
                    label = it.url,
                    title = IStringVO.Plain(it.caption),
                    url = it.url,
                )
            }.toOptional()
        }
}
