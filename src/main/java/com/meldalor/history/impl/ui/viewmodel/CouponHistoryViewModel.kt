/*
 * Drives a coupon history screen. It reads a payload from saved state and picks a screen kind from
 * it. It then turns the use case's state, filter and event streams, together with the profile
 * balance, onboarding and footer streams, into LiveData for the view. All wiring happens in init,
 * where updating is switched on; onCleared switches it off again. Incoming UI events either raise
 * the system push settings dialog or go to the use case, while result subscription, push dialog
 * and footer behaviour are forwarded to the injected delegates.
 */
package com.meldalor.history.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.domain.model.CouponHistoryOutgoingUiEvent
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.history.api.domain.usecase.ICouponHistoryUC
import com.meldalor.history.api.ui.data.FullCouponHistoryPayload
import com.meldalor.history.api.ui.data.SingleCouponHistoryPayload
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.history.commons.ui.CouponHistoryFilterState
import com.meldalor.history.impl.ui.viewmodel.util.CouponHistoryViewModelUtil
import com.meldalor.history.impl.ui.util.FilterUiUtils
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Completable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Members used below but not declared here, such as rxFooterState, subscribeTo and
 * sendShowSystemPushSettingsDialogEvent, come from BaseViewModel or from the interfaces delegated
 * in this header.
 */
internal class CouponHistoryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    profileWatcher: IProfileController.Watcher,
    currencyFormatter: ICurrencyFormatter,
    appMetaInfo: IAppMetaInfo,
    appFeatures: IAppFeatures,
    historyRepository: IHistoryRepositoryRx,
    systemPushSettingsDialogVMDelegate: ISystemPushSettingsDialogVMDelegate,
    private val systemAppSettingsUC: ISystemAppSettingsUC,
    private val couponHistoryUC: ICouponHistoryUC,
    private val sendEventViewOpenUC: ISendEventViewOpenUC,
    private val resultSubscriptionNotificationVMDelegate: IResultSubscriptionNotificationVMDelegateRx,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val onboardingController: IOnboardingController,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulersProvider),
    ISingleCouponHistoryViewModel,
    IResultSubscriptionNotificationVMDelegateRx by resultSubscriptionNotificationVMDelegate,
    ISystemPushSettingsDialogVMDelegate by systemPushSettingsDialogVMDelegate,
    IFooterVMDelegate by footerVMDelegate {

    companion object {
        /**
         * The same key is read as an onboarding stream in init and marked consumed in
         * onDestroyView, so both places must keep using this one constant.
         */
        private const val KEY_ONBOARDING_NEW_TICKET = "new_ticket_by_coupon_item"
    }

    // Both payload kinds share the same key; a missing payload is an error, a payload of the other kind yields null
    private val singleCouponHistoryPayload = (savedStateHandle.get<Any>("payload")
        ?: throw UninitializedPropertyAccessException(
            "${SingleCouponHistoryPayload::class.java.canonicalName} missing"
        )) as? SingleCouponHistoryPayload
    /**
     * Only one of the two casts can succeed. If the stored object is neither payload type, both
     * fields are null and the screen falls back to MY_BETS_HISTORY.
     */
    private val fullCouponHistoryPayload = (savedStateHandle.get<Any>("payload")
        ?: throw UninitializedPropertyAccessException(
            "${FullCouponHistoryPayload::class.java.canonicalName} missing"
        )) as? FullCouponHistoryPayload

    /**
     * Starts GONE and stays so until the use case's first state is mapped below.
     */
    override val filterState = MutableLiveData(CouponHistoryFilterState.GONE)

    override val filtersWithBalance = MutableLiveData<List<IViewObject>>()
    /**
     * Starts as a single loading placeholder using the next sponsor logo and flag loader. It is
     * replaced only when the three-stream combination in init first emits.
     */
    override val coupons = MutableLiveData<List<IViewObject>>(
        listOf(
            SponsorLoadingVO(
                sponsorLogo = sponsorLogoProvider.getNextLogo(),
                appVariant = appMetaInfo.appVariant,
                flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO()
            )
        )
    )

    /**
     * Receives whole batches of outgoing events from the use case, not single events.
     */
    override val historyUcEvents = SingleLiveEvent<List<CouponHistoryOutgoingUiEvent>>()

    /**
     * Starts collapsed; hideFilter pushes false into it.
     */
    private val rxIsFilterExpanded = BehaviorRelay.createDefault(false)

    override val createTicketEvent = SingleLiveEvent<String>()

    init {
        // Priority is the full payload's screenName, then the single payload's kind, then the
        // default. For example, a SingleCouponHistoryPayload with kind K and no full payload gives
        // K.
        val curScreen = fullCouponHistoryPayload?.screenName
            ?: singleCouponHistoryPayload?.kind
            ?: ScreenKind.MY_BETS_HISTORY

        setScreen(curScreen)

        // Switched on before any stream below is subscribed; onCleared switches it back off.
        couponHistoryUC.toggleUpdating(true)
        // Only a single-coupon payload with a non-null betMarker narrows the history to that
        // marker.
        singleCouponHistoryPayload?.betMarker?.let { couponHistoryUC.couponMarkerFilter(it) }

        // combineLatest waits until balance and filter info have each emitted once. After that it
        // re-maps on every new value from either.
        Observables.combineLatest(
            profileWatcher.rxBalance,
            couponHistoryUC.rxFilterInfo
        )
            .map { (balance, filtersInfo) ->
                FilterUiUtils.map(
                    balance,
                    filtersInfo,
                    currencyFormatter,
                    appFeatures.payment.isEnabled,
                    appMetaInfo
                )
            }
            .subscribeTo(filtersWithBalance)

        couponHistoryUC.rxCouponHistoryState.map {
            // The filter bar is shown only for Data and EmptyFilter, so a result emptied by a
            // filter still shows the filters. Every other state hides it.
            when (it) {
                is CouponHistoryState.Empty -> CouponHistoryFilterState.GONE
                is CouponHistoryState.EmptyFilter -> CouponHistoryFilterState.VISIBLE
                is CouponHistoryState.Loading -> CouponHistoryFilterState.GONE
                is CouponHistoryState.NotAuthorize -> CouponHistoryFilterState.GONE
                is CouponHistoryState.Data -> CouponHistoryFilterState.VISIBLE
                is CouponHistoryState.Error -> CouponHistoryFilterState.GONE
            }
        }
            .subscribeTo(filterState)

        // No list is produced until the history state, the onboarding info and the footer state
        // have each emitted once, so the placeholder stays until then. The onboarding hint is
        // limited to signed-in users and also depends on the version constraint and on
        // isSmartRequestAvailable.
        Observables.combineLatest(
            couponHistoryUC.rxCouponHistoryState,
            onboardingController.getOnboardingInfoAsStream(
                KEY_ONBOARDING_NEW_TICKET,
                OnboardingConstraint(
                    signInConstraint = OnboardingConstraint.SignInConstraint.SignedInOnly,
                    appVersionConstraint = OnboardingConstraint.AppVersionConstraint(61300, false),
                    isAllowedByConfigConstraint = couponHistoryUC.isSmartRequestAvailable
                )
            ),
            rxFooterState
        )
            .observeOn(schedulersProvider.computationScheduler)
            .subscribeMapTo(this.coupons) { (couponHistoryState, onboardingInfo, footerState) ->
                CouponHistoryViewModelUtil.map(
                    state = couponHistoryState,
                    onboardingInfo = onboardingInfo,
                    sponsorLogoProvider = sponsorLogoProvider,
                    flagLoaderProvider = favouriteTeamFlagLoaderProvider,
                    appVariant = appMetaInfo.appVariant,
                    footerState = footerState,
                    appFeatures = appFeatures
                )
            }

        // From each batch, only the first OpenEvent is reported as a view-open; any later ones in
        // the same batch are skipped. A batch with no OpenEvent completes at once.
        couponHistoryUC.rxOutgoingUiEvents
            .flatMapCompletable { events ->
                val event = events.filterIsInstance<CouponHistoryOutgoingUiEvent.OpenEvent>().firstOrNull()
                // The elvis branch keeps flatMapCompletable supplied with a Completable when no
                // open event exists.
                event?.let {
                    sendEventViewOpenUC(
                        it.eventId,
                        it.eventPrefetchInfo.disciplineId,
                        it.eventPrefetchInfo.hasCyberSportStatistics
                    )
                } ?: Completable.complete()
            }
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // The same batches, including any OpenEvent, are also handed to the view unchanged.
        couponHistoryUC.rxOutgoingUiEvents.subscribeTo(historyUcEvents)

        couponHistoryUC.rxCreateTicketEvent.subscribeTo(createTicketEvent)

        // Marking every history coupon as read runs on the io scheduler. It is disposed with the
        // other work when the ViewModel is cleared.
        historyRepository.markAllHistoryCouponsAsRead()
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun handleUiEvent(event: CouponHistoryIncomingUiEvent) {
        // Turning a subscription on while system notifications are off shows the settings dialog
        // instead. In that case the event is not forwarded. For example, OnCouponSubscribeToggle
        // with isSubscribed true and notifications disabled goes only to the dialog. Turning a
        // subscription off, or any other event, goes to the use case.
        if (event is CouponHistoryIncomingUiEvent.OnCouponSubscribeToggle
            && event.isSubscribed && !systemAppSettingsUC.readAreNotificationsEnabled()
        ) {
            sendShowSystemPushSettingsDialogEvent()
        } else {
            couponHistoryUC.handleUiEvent(event)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    override fun onFilterSelected(payload: CouponHistoryFilterPayload) {
        // Filter changes are applied by the use case; the new filter info then returns through
        // rxFilterInfo into filtersWithBalance.
        couponHistoryUC.couponStateFilterToggle(payload)
    }

    override fun hideFilter() {
        rxIsFilterExpanded.accept(false)
    }

    override fun onDestroyView() {
        // Marks the new-ticket onboarding as consumed whenever the view is destroyed. The returned
        // subscription is not kept.
        onboardingController.markOnboardingAsConsumed(KEY_ONBOARDING_NEW_TICKET).subscribe()
        super.onDestroyView()
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared, matching the toggleUpdating(true) call in init.
        couponHistoryUC.toggleUpdating(false)
    }
}
