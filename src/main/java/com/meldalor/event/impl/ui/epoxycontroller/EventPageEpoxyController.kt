/*
 * Builds Epoxy models on a background thread from the items list. Each page type maps to its own
 * widget, keyed by the page id. Quotes pages receive the clock and every callback the controller
 * holds. The two statistics page types receive only their statistics view object, the UI event
 * callback, the requested offset and the app meta info. Because items is a plain property,
 * assigning it does not rebuild anything by itself; the models change only when a build is
 * requested.
 */
package com.meldalor.event.impl.ui.epoxycontroller

import androidx.lifecycle.LiveData
import com.airbnb.epoxy.AsyncEpoxyController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.clock.api.IClock
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.holder.eventquote.EventPageWidget_
import com.meldalor.event.impl.ui.model.EventPage
import com.meldalor.event.impl.ui.model.EventQuotesPage
import com.meldalor.event.impl.ui.model.EventStatisticCyberSportPage
import com.meldalor.event.impl.ui.model.EventStatisticPage
import com.meldalor.event.impl.ui.widget.statistics.EventStatisticsCyberSportWidget_
import com.meldalor.event.impl.ui.widget.statistics.EventStatisticsWidget_
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent

class EventPageEpoxyController(
    private val uiEventCallback: (EventIncomingUiEvent) -> Unit,
    private val historyUiEventCallback: (CouponHistoryIncomingUiEvent) -> Unit,
    private val scrollCallback: (Int) -> Unit,
    private val onFooterRollClickListener: (Boolean) -> Unit,
    private val onPhoneOrEmailButtonClick: (String) -> Unit,
    private val onLinkClickListener: (String) -> Unit,
    private val requestedOffset: LiveData<Int>,
    private val clock: IClock,
    private val appMetaInfo: IAppMetaInfo
) : AsyncEpoxyController() {

    /**
     * buildModels reads this list. An empty list produces no models, so the page list renders
     * empty.
     */
    var items: List<EventPage> = listOf()

    override fun buildModels() {
        // Models are added in list order. A page that matches none of the three branches adds no
        // model.
        items.forEach { eventPage ->
            when (eventPage) {
                is EventQuotesPage -> {
                    EventPageWidget_()
                        .id(eventPage.id)
                        .clock(clock)
                        .uiEventCallback(uiEventCallback)
                        .historyUiEventCallback(historyUiEventCallback)
                        .scrollCallback(scrollCallback)
                        .requestedOffset(requestedOffset)
                        .onFooterRollClickListener(onFooterRollClickListener)
                        .onPhoneOrEmailButtonClick(onPhoneOrEmailButtonClick)
                        .onLinkClickListener(onLinkClickListener)
                        .viewObject(eventPage)
                        .addTo(this)
                }
                is EventStatisticPage -> {
                    EventStatisticsWidget_()
                        .id(eventPage.id)
                        .viewObject(eventPage.eventStatisticsVO)
                        .uiEventCallback(uiEventCallback)
                        .requestedOffset(requestedOffset)
                        .appMetaInfo(appMetaInfo)
                        .addTo(this)
                }
                is EventStatisticCyberSportPage -> {
                    // This widget is configured with the same fields as the statistics branch
                    // above; only the widget class differs.
                    EventStatisticsCyberSportWidget_()
                        .id(eventPage.id)
                        .viewObject(eventPage.eventStatisticsVO)
                        .uiEventCallback(uiEventCallback)
                        .requestedOffset(requestedOffset)
                        .appMetaInfo(appMetaInfo)
                        .addTo(this)
                }
            }
        }
    }
}
