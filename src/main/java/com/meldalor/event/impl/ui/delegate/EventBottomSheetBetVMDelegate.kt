/*
 * Turns event and quote models into coupon items for the event screen's bet bottom sheet; the rest
 * of the sheet's behaviour comes from the base class. At construction, one pair of event and quote
 * adapters is shared by two objects: a creator used when the user picks a quote, and an updater
 * obtained from the bet use case and registered straight away. A selection builds a coupon item
 * and hands it to the bet use case on the IO scheduler, and that subscription is kept until the
 * scope's clear disposables are disposed. Incoming event lists are fed to the updater. Bet
 * placement status is passed through from the bet use case.
 */
package com.meldalor.event.impl.ui.delegate

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.QuoteData
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.data.BetPlaceStatus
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
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.event.commons.domain.adapter.EventAdapter
import com.meldalor.event.commons.domain.adapter.QuoteAdapter
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class EventBottomSheetBetVMDelegate @Inject constructor(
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
    private val analyticsController: IAnalyticsController,
    systemPushSettingsDialogVMDelegate: ISystemPushSettingsDialogVMDelegate,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    systemAppSettingsUC: ISystemAppSettingsUC,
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
), IEventBottomSheetBetVMDelegate {
    
    /**
     * Assigned once in init and never replaced, so each selection for this delegate goes through
     * the same creator.
     */
    private val couponItemCreator: ICouponItemCreator<EventData, QuoteData>
    /**
     * Obtained from the bet use case rather than built here; it stays registered from construction
     * until unregister is called.
     */
    private val couponItemUpdater: ICouponItemUpdater<EventData, QuoteData>

    /**
     * The creator and the updater get the same adapter instances, so new and refreshed coupon
     * items read EventData and QuoteData through identical mappings.
     */
    init {
        val eventAdapter: IEventAdapter<EventData, QuoteData> = EventAdapter()
        val quoteAdapter: IQuoteAdapter<QuoteData> = QuoteAdapter()

        couponItemCreator = CouponItemCreator(eventAdapter, quoteAdapter)
        couponItemUpdater = betUC.createCouponItemUpdater(eventAdapter, quoteAdapter)
        // Registration happens as soon as the delegate is built, so callers must call unregister
        // to release it.
        couponItemUpdater.register()
    }

    override fun selectCouponItem(event: EventData, quote: QuoteData, source: BetSource) {
        val couponItem = couponItemCreator.createCouponItem(event, quote, source, null)
        // The returned stream is subscribed on the IO thread with no callbacks, and its disposable
        // joins onClearDisposables, so clearing the scope cancels a selection still in flight.
        betUC.selectCouponItem(couponItem)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun updateCouponItems(eventsUpdateInfo: List<EventData>) {
        // Forwards the whole list in one call with the flag set to true; an empty list is passed
        // on unchanged.
        couponItemUpdater.updateEvents(eventsUpdateInfo, true)
    }

    override fun unregister() {
        // Undoes the registration made in init.
        couponItemUpdater.unregister()
    }

    /**
     * Captured once at construction, so this is the same observable the bet use case exposed at
     * that moment.
     */
    override val rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>> = betUC.rxBetPlaceStatus
}
