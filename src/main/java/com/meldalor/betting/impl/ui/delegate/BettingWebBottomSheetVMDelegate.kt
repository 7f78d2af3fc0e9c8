/*
 * Connects a web coupon page with the native bet use case in both directions. In init, one pair of
 * web event and quote adapters is built and shared by a coupon item creator and by an updater that
 * is registered with betUC at once. betUC.rxItemStates is then mapped through
 * composeCouponMessage, and each resulting JSON string feeds couponContentJson. Toggles coming
 * back from the web arrive as JSON in handleWebCouponItemToggle, are parsed with Gson, turned into
 * coupon items and passed to selectCouponItem on the IO scheduler. The updater stays registered
 * until unregister is called.
 */
package com.meldalor.betting.impl.ui.delegate

import androidx.lifecycle.MutableLiveData

import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemCreator
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemCreator
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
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
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.coupon.commons.domain.adapter.WebEventAdapter
import com.meldalor.coupon.commons.domain.adapter.WebQuoteAdapter
import com.meldalor.coupon.commons.domain.data.WebCouponItem
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper
import com.google.gson.Gson
import com.google.gson.JsonParseException

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class BettingWebBottomSheetVMDelegate @Inject constructor(
  betUC: IBetUC,
  clock: IClock,
  sessionWatcher: ISessionController.Watcher,
  betPreferencesWatcher: IBetPreferencesController.Watcher,
  currencyFormatter: ICurrencyFormatter,
  dateFormatFactory: IDateFormatFactory,
  contentRepository: IContentRepositoryRx,
  schedulerProvider: ISchedulerProvider,
  scopesProvider: IScopesProvider,
  taxInfoStateMapper: ITaxInfoStateMapper,
  localeManager: ILocaleManager,
  appFeatures: IAppFeatures,
  appMetaInfo: IAppMetaInfo,
  deviceInfo: IDeviceInfo,
  themeManager: IThemeManager,
  private val gson: Gson,
  systemAppSettingsUC: ISystemAppSettingsUC,
  systemPushSettingsDialogVMDelegate: ISystemPushSettingsDialogVMDelegate,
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
), IBettingWebBottomSheetVMDelegate {
  /**
   * Holds the latest sync message. Each new item-state emission replaces it with a full snapshot
   * of the selection, not a diff.
   */
  override val couponContentJson = MutableLiveData<String>()

  /**
   * Used only for toggles coming in from the web. It shares its adapter instances with
   * couponItemUpdater.
   */
  private val couponItemCreator: ICouponItemCreator<WebCouponItem, WebCouponItem>
  private val couponItemUpdater: ICouponItemUpdater<WebCouponItem, WebCouponItem>

  /**
   * Both adapters are built once here and passed to both the creator and the updater, so incoming
   * and updated items are adapted the same way.
   */
  init {
    val eventAdapter = WebEventAdapter()
    val quoteAdapter = WebQuoteAdapter()
    couponItemCreator = CouponItemCreator(eventAdapter, quoteAdapter)
    // The updater is registered with betUC while the object is being built. The register call is
    // paired with the unregister call in unregister().
    couponItemUpdater = betUC.createCouponItemUpdater(eventAdapter, quoteAdapter).apply { register() }
    betUC.rxItemStates
      .map { couponItems ->
        composeCouponMessage(couponItems)
      }
      .subscribeTo(couponContentJson)
  }

  /**
   * Releases the updater registered in init. Other subscriptions made here are not touched.
   */
  override fun unregister() {
    couponItemUpdater.unregister()
  }

  override fun handleWebCouponItemToggle(json: String) {
    // Malformed, empty or null JSON is dropped before any bet call is made.
    val couponItem = try {
      gson.fromJson(json, WebCouponItem::class.java)
    } catch (e: JsonParseException) {
      null
    } ?: return

    // The parsed web item is passed as both arguments of createCouponItem, with BetSource.Unknown
    // and a null last argument. The subscription is added to onClearDisposables, so it is disposed
    // with that scope.
    betUC.selectCouponItem(couponItemCreator.createCouponItem(couponItem, couponItem, BetSource.Unknown, null))
      .subscribeOn(schedulerProvider.ioScheduler)
      .subscribe()
      .addTo(scopesProvider.onClearDisposables)
  }

  /**
   * Builds the JSON message that syncs the current quote selection to the web coupon.
   */
  private fun composeCouponMessage(itemStates: Map<CompositeQuoteID, QuoteState>): String {
    // Only the keys are used, and the QuoteState values are ignored. An empty map gives
    // "quotes":[]. Note that quoteId is sent under the name "factorId".
    val quotesMap = itemStates.map {
      mapOf(
        "eventId" to it.key.eventId,
        "factorId" to it.key.quoteId,
        "param" to it.key.quoteParam
      )
    }
    // For example:
    // {"action":"meldalorApplicationToWebQuotesSync","quotes":[{"eventId":…,"factorId":…,"param":…}]}.
    val values = mapOf(
      "action" to "meldalorApplicationToWebQuotesSync",
      "quotes" to quotesMap
    )
    // Gson writes the nested maps and the list as JSON objects and an array.
    return gson.toJson(values)
  }
}
