/*
 * Declares the top screen's view-model contract. It extends the base view-model interface and six
 * delegate interfaces, then adds LiveData streams for the bundle, quick games, banners, the
 * smart-filter button, external UI events and two Boolean flags, plus methods the view calls on
 * user actions. Data reaches the view through the LiveData members, and actions come back through
 * the methods. Implementers must also satisfy every inherited delegate contract.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.sportbook.api.bubble.IQuotesCountBubbleVMDelegate
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.loyalty.commons.ui.vo.BannersState
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.top.impl.fon.ui.data.ExternalTopUIEvent
import com.meldalor.top.impl.fon.ui.data.TopBundleVO
import com.meldalor.top.impl.fon.ui.data.TopSection
import com.meldalor.top.impl.fon.ui.data.TopSpecialSmartFilterButtonState
import com.meldalor.top.impl.fon.ui.delegate.ITopBottomSheetBetVMDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

interface ITopViewModel : IViewModel, ITopBottomSheetBetVMDelegate, IUnauthorizedControlsVMDelegate, ITabbarVMDelegate, IMenuStateVMDelegate, IQuotesCountBubbleVMDelegate, IFooterVMDelegate {
    fun acceptLoyaltyBannersTrackingEnabled(isEnabled: Boolean)

    fun fetch(withLoading: Boolean)

    val bannersState: LiveData<BannersState>

    /**
     * Carries TopBundleVO values of the kind TopBundleObserver applies to the toolbar, sections
     * and entities.
     */
    val bundleVO: LiveData<TopBundleVO>

    /**
     * The element type matches the list that QuickGamesObserver accepts.
     */
    val quickGames: LiveData<List<IViewObject>>

    val smartFilterButtonState: LiveData<TopSpecialSmartFilterButtonState>

    /**
     * Each emission is a list, so several events can arrive in one update.
     */
    val topEvent: LiveData<List<ExternalTopUIEvent>>

    val isMandatoryBookmakerBannersVisible: LiveData<Boolean>

    val isShowingLiveOnly: LiveData<Boolean>

    /**
     * url and imageFileName are nullable, so implementations must handle banners that lack either
     * one.
     */
    fun onBannerClicked(id: String, index: Int, url: String?, imageFileName: String?)

    fun onBannerCloseClicked(id: String)

    fun onEventClicked(event: Event)

    /**
     * A market is addressed by discipline ID plus composite market ID, with no event.
     */
    fun onMarketClicked(disciplineID: Int, marketID: CompositeMarketID)

    fun onQuoteClicked(event: Event, quoteId: Int)

    fun onSectionClicked(section: TopSection)

    fun onSmartFilterClicked(smartFilterID: Int)

    fun preselectSmartFilter(smartFilterID: Int)

    fun toggleLiveFilter()

    fun updateScoreChange(eventID: Int)
}
