/*
 * Adapts the shared bottom-sheet bet delegate to the top screen's Event and EventQuote types. On
 * construction it builds one event adapter and one quote adapter, hands both to a coupon item
 * creator and to an updater obtained from betUC, and registers that updater at once; unregister is
 * the matching release. A quote tap first logs an analytics event, then becomes a coupon item sent
 * to betUC on the io scheduler. Event lists are forwarded to the updater, and a coupon deep link
 * posts whether the coupon already holds items.
 */
package com.meldalor.top.impl.fon.ui.delegate

import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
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
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper
import com.meldalor.top.commons.domain.adapter.EventAdapter
import com.meldalor.top.commons.domain.adapter.QuoteAdapter

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Most constructor arguments are only passed through to the base delegate; analyticsController is
 * kept as a property because selectCouponItem uses it.
 */
class TopBottomSheetBetVMDelegate @Inject constructor(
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
    systemAppSettingsUC: ISystemAppSettingsUC,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    eventSubscriptionUC: IEventSubscriptionUC
) : BottomSheetBetVMDelegate(
    betUC = betUC,
    clock = clock,
    sessionWatcher = sessionWatcher,
    betPreferencesWatcher = betPreferencesWatcher,
    currencyFormatter = currencyFormatter,
    dateFormatFactory = dateFormatFactory,
    contentRepository = contentRepository,
    taxInfoStateMapper = taxInfoStateMapper,
    localeManager = localeManager,
    appFeatures = appFeatures,
    appMetaInfo = appMetaInfo,
    deviceInfo = deviceInfo,
    themeManager = themeManager,
    systemAppSettingsUC = systemAppSettingsUC,
    systemPushSettingsDialogVMDelegate = systemPushSettingsDialogVMDelegate,
    eventSubscriptionUC = eventSubscriptionUC,
    schedulerProvider = schedulerProvider,
    scopesProvider = scopesProvider
), ITopBottomSheetBetVMDelegate {

    // Assigned in init so the creator and the updater share the same event and quote adapter
    // instances.
    private val couponItemCreator: ICouponItemCreator<Event, EventQuote>
    private val couponItemUpdater: ICouponItemUpdater<Event, EventQuote>

    override val shouldOpenCouponDialog: SingleLiveEvent<Boolean> = SingleLiveEvent()

    init {
        val eventAdapter: IEventAdapter<Event, EventQuote> = EventAdapter(false)
        val quoteAdapter: IQuoteAdapter<EventQuote> = QuoteAdapter()

        couponItemCreator = CouponItemCreator(eventAdapter, quoteAdapter)
        couponItemUpdater = betUC.createCouponItemUpdater(eventAdapter, quoteAdapter)
        // Registration happens as soon as the delegate is built, and unregister below is the only
        // place here that undoes it.
        couponItemUpdater.register()
    }

    // The analytics event is sent before the coupon item is built, and the method returns without
    // waiting for betUC to finish the selection.
    override fun selectCouponItem(
        event: Event,
        quote: EventQuote,
        source: BetSource
    ) {
        analyticsController.sendProductEvent(
            ProductAnalyticEvent(
                when {
                    // Branches are checked in order, so a quote that is both independent and a
                    // combo is logged as independed_express_quote_tap; only quotes matching none
                    // of the three flags count as regular.
                    quote.isIndependent -> "independed_express_quote_tap"
                    quote.isCombo -> "independed_combo_quote_tap"
                    quote.isComboPart -> "combo_variant_quote_tap"
                    else -> "regular_quote_tap"
                }
            )
        )
        // The result of betUC is subscribed on the io scheduler, and its disposable goes into
        // scopesProvider.onClearDisposables, which holds the subscription's lifetime.
        betUC.selectCouponItem(
            couponItemCreator.createCouponItem(
                event,
                quote,
                source,
                null
            )
        )
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun updateCouponItems(events: List<Event>) {
        // The whole list and the flag true go straight to the shared updater; an empty list is
        // forwarded unchanged.
        couponItemUpdater.updateEvents(events, true)
    }

    override fun unregister() {
        couponItemUpdater.unregister()
    }

    // Only the first value of couponItemsCount is read: a count of 3 posts true and a count of 0
    // posts false.
    override fun handleCouponDeepLink() {
        betUC.couponItemsCount
            .firstOrError()
            .map { count -> count > 0 }
            .subscribe { shouldOpenCouponDialog.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
    }
}
