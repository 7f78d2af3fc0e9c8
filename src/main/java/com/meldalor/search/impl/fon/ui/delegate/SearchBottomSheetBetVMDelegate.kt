/*
 * Extends the shared BottomSheetBetVMDelegate, passing every dependency through, and adds the
 * search's own quote handling. Construction builds one event adapter and one quote adapter, a
 * coupon-item creator over them and an updater from betUC, and registers the updater at once.
 * selectCouponItem turns a found event and quote into a slip item through the creator, and
 * unregister stops the updater. The updater stays registered from construction until unregister is
 * called, so it must be called when the delegate is done.
 */
package com.meldalor.search.impl.fon.ui.delegate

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
import com.meldalor.search.impl.fon.domain.adapter.EventAdapter
import com.meldalor.search.impl.fon.domain.adapter.QuoteAdapter
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The search screen's bet slip, as the top screen's: a quote of a found event goes into the slip;
 * the slip's items from the search stay up to date while the delegate is registered.
 */
class SearchBottomSheetBetVMDelegate @Inject constructor(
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
), ISearchBottomSheetBetVMDelegate {

    // Both are assigned once in init rather than at declaration, since they are built over the
    // same adapter pair.
    private val couponItemCreator: ICouponItemCreator<LineEventData, LineQuoteData>
    private val couponItemUpdater: ICouponItemUpdater<LineEventData, LineQuoteData>

    init {
        // The creator and the updater share these adapters, so new and updated slip items read
        // events and quotes the same way.
        val eventAdapter = EventAdapter()
        val quoteAdapter = QuoteAdapter()
        couponItemCreator = CouponItemCreator(eventAdapter, quoteAdapter)
        // The updater is made by betUC rather than constructed here, unlike the creator.
        couponItemUpdater = betUC.createCouponItemUpdater(eventAdapter, quoteAdapter)
        // It is registered here with no separate start call, so updates run from the moment the
        // delegate is built.
        couponItemUpdater.register()
    }

    override fun selectCouponItem(event: LineEventData, quote: LineQuoteData, source: BetSource) {
        // The selection runs on the io scheduler and is added to onClearDisposables, so clearing
        // that scope cancels a selection still in progress.
        betUC.selectCouponItem(couponItemCreator.createCouponItem(event, quote, source, null))
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun unregister() {
        // Stops the updater registered in init; nothing here registers it again.
        couponItemUpdater.unregister()
    }
}
