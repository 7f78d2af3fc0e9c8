package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsVMDelegate
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import com.solrerix.ui.bonuses.impl.main.data.RewardListState
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsKindFilterType
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsStatusFilterType
import com.solrerix.ui.bonuses.impl.main.data.promocode.EnterPromoCodeState
import com.solrerix.ui.bonuses.impl.main.data.promocode.PromoCodeResult
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.IViewModel
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectVO

import kotlinx.coroutines.flow.Flow

/**
 * Интерфейс viewModel экрана.
 */
interface IBonusesViewModel :
    IViewModel,
    IHistoryCouponDetailsVMDelegate,
    IBonusDetailsVMDelegate,
    IFooterVMDelegate {

    /**
     * Each value is a web address to open.
     */
    val openWebPageEvent: Flow<String>
    /**
     * In ToolbarStateCollector emissions, the selected value is a BonusesPageType constant name.
     */
    val toolbarItems: Flow<ToolbarSelectVO>
    /**
     * The page can change without a tab click, because toolbar recomputation passes its chosen
     * page to onPageTypeClicked.
     */
    val pageType: Flow<BonusesPageType>
    val enterPromoCodeState: Flow<EnterPromoCodeState>
    /**
     * Call onPromoCodeActionConsumed once each result has been handled.
     */
    val promoCodeResult: Flow<PromoCodeResult>
    /**
     * Only the bonuses page yields kind filters; other pages give an empty list.
     */
    val rewardKindFilters: Flow<List<IViewObjectV2>>
    val rewardsState: Flow<RewardListState>

    /**
     * Обработчик нажатия на обработку проблемного состояния.
     *
     * @param action событие проблемного состояния.
     */
    fun onProblemStateAction(action: BonusesProblemStateAction?)

    /**
     * Вызывается после обработки результата ввода промо-кода.
     */
    fun onPromoCodeActionConsumed()

    /**
     * Обработчик нажатия на раздел.
     *
     * @param type тип раздела.
     */
    fun onPageTypeClicked(type: BonusesPageType)

    /**
     * Обработчик нажатия на бонус.
     *
     * @param rewardID идентификатор бонуса.
     */
    fun onRewardClicked(rewardID: String)

    /**
     * Обработчик нажатия на кнопку с внешним веб-адресом.
     *
     * @param url веб-адрес.
     */
    fun onLoyaltyActionClicked(url: String)

    /**
     * Обработчик нажатия на баннер.
     *
     * @param rewardID идентификатор бонуса.
     * @param url веб-адрес.
     */
    fun onBannerClicked(rewardID: String, url: String?)

    /**
     * Обработчик нажатия на кнопку ввода промо-кода
     *
     * @param promoCode введенный промо-код.
     */
    fun onEnterPromoCodeClicked(promoCode: String)

    /**
     * Изменение фильтра по типу бонуса.
     *
     * @param kindFilterType выбранные значения.
     */
    fun onKindFilterChanged(kindFilterType: RewardsKindFilterType?)

    /**
     * Изменение фильтра по статусу бонуса.
     *
     * @param statusFilterType выбранные значения.
     */
    fun onStatusFilterChanged(statusFilterType: RewardsStatusFilterType?)
}
