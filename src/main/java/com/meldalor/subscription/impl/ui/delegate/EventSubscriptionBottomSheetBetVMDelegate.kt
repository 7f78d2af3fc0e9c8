/*
 * Extends the shared bet bottom-sheet delegate for the favourites page. It forwards every
 * dependency to BottomSheetBetVMDelegate and adds two jobs: turning a followed event's quote into
 * a bet slip item, and pushing event updates into the slip. The creator and the updater share one
 * event adapter and one quote adapter, so selection and updates read LineEventData and
 * LineQuoteData the same way. The updater is registered when the delegate is built and stays
 * registered until unregister is called.
 */
package com.meldalor.subscription.impl.ui.delegate

import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemCreator
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemCreator
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetVMDelegate
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.search.impl.fon.domain.adapter.QuoteAdapter
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.domain.adapter.EventAdapter
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Bet bottom-sheet delegate of the favourites page: a followed event's quote goes into the bet
 * slip, and the slip's items follow the followed events' updates.
 */
class EventSubscriptionBottomSheetBetVMDelegate @Inject constructor(
    betUC: IBetUC,
    clock: IClock,
    sessionWatcher: ISessionController.Watcher,
    betPreferencesWatcher: IBetPreferencesController.Watcher,
    currencyFormatter: ICurrencyFormatter,
    dateFormatFactory: IDateFormatFactory,
    contentRepository: IContentRepositoryRx,
    taxInfoStateMapper: ITaxInfoStateMapper,
    localeManager: ILocaleManager,
    appFeatures: IAppFeatures,
    appMetaInfo: IAppMetaInfo,
    deviceInfo: IDeviceInfo,
    themeManager: IThemeManager,
    systemAppSettingsUC: ISystemAppSettingsUC,
    systemPushSettingsDialogVMDelegate: ISystemPushSettingsDialogVMDelegate,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    eventSubscriptionUC: IEventSubscriptionUC
) : BottomSheetBetVMDelegate(
    betUC,
    clock,
    sessionWatcher,
    betPreferencesWatcher,
    currencyFormatter,
    dateFormatFactory,
    contentRepository,
    taxInfoStateMapper,
    localeManager,
    appFeatures,
    appMetaInfo,
    deviceInfo,
    themeManager,
    systemAppSettingsUC,
    systemPushSettingsDialogVMDelegate,
    eventSubscriptionUC,
    schedulerProvider,
    scopesProvider
), IEventSubscriptionBottomSheetBetVMDelegate {

    private val eventAdapter = EventAdapter()
    private val quoteAdapter = QuoteAdapter()
    private val couponItemCreator: ICouponItemCreator<LineEventData, LineQuoteData> = CouponItemCreator(eventAdapter, quoteAdapter)
    /**
     * Built from the constructor's betUC and registered at once. unregister is the matching
     * teardown; without it the updater stays registered after this delegate is no longer used.
     */
    private val couponItemUpdater: ICouponItemUpdater<LineEventData, LineQuoteData> =
        betUC.createCouponItemUpdater(eventAdapter, quoteAdapter).also { it.register() }

    override fun selectCouponItem(event: LineEventData, quote: LineQuoteData, source: BetSource) {
        // betUC, schedulerProvider and scopesProvider here are the base class's members, since
        // plain constructor parameters are not visible inside methods. The item is created on the
        // calling thread, but the selection subscribes on the IO scheduler. Its disposable is
        // added to onClearDisposables, so clearing that scope disposes it.
        betUC.selectCouponItem(couponItemCreator.createCouponItem(event, quote, source, null))
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun updateCouponItems(eventsUpdateInfo: List<LineEventData>) {
        // Forwards the changed events to the registered updater with its flag set to true.
        couponItemUpdater.updateEvents(eventsUpdateInfo, true)
    }

    override fun unregister() {
        couponItemUpdater.unregister()
    }
}
