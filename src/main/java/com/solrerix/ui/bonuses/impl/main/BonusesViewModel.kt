/*
 * Drives the bonuses screen by keeping the selected page type and reward filters, refreshing data
 * for the current page, and turning results into toolbar, reward-list and promo-code state flows.
 * onStart first shows a loader, then starts collectors for auto-updates, the toolbar, page content
 * and kind filters. The auto-update side writes rewardsRequestState and promotionsRequestState,
 * and the content flows read those same MutableStateFlows to choose between loader, error and
 * content. Switching pages resets the target request state to Loading and shows the loader before
 * the new page type is emitted. Clicks either go out once through channels (web pages, promo-code
 * results) or are routed to detail screens through the delegated interfaces.
 */
package com.solrerix.ui.bonuses.impl.main

import androidx.lifecycle.SavedStateHandle

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.retryWithDelay
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.data.versions.api.IVersionsRepository
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.bonuses.api.IActivatePromoCodeUC
import com.solrerix.domain.bonuses.api.IFindRewardByIDUC
import com.solrerix.domain.bonuses.api.IGetBannersUC
import com.solrerix.domain.bonuses.api.IGetHelpCenterRouteUC
import com.solrerix.domain.bonuses.api.IGetRewardsUC
import com.solrerix.domain.bonuses.api.IUpdateRewardsUC
import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.FreeBetStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.loyalty.api.IGetAccountBonusBannersUC
import com.solrerix.domain.loyalty.api.IHasLoyaltyRequestErrorUC
import com.solrerix.domain.loyalty.api.IUpdateLoyaltyUC
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsVMDelegate
import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import com.solrerix.ui.bonuses.impl.main.data.ContentState
import com.solrerix.ui.bonuses.impl.main.data.RewardListState
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsKindFilterType
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsStatusFilterType
import com.solrerix.ui.bonuses.impl.main.data.promocode.EnterPromoCodeState
import com.solrerix.ui.bonuses.impl.main.data.promocode.PromoCodeResult
import com.solrerix.ui.bonuses.impl.main.mapper.BonusesAndPromotionsMapper
import com.solrerix.ui.bonuses.impl.main.mapper.PromoCodeMapper
import com.solrerix.ui.bonuses.impl.main.mapper.PromoCodeResultMapper
import com.solrerix.ui.bonuses.impl.main.mapper.PromotionsMapper
import com.solrerix.ui.bonuses.impl.main.mapper.RewardFiltersMapper
import com.solrerix.ui.bonuses.impl.main.mapper.RewardsMapper
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.BaseViewModelV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectItemVO
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectVO
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.uikit.widgets.loader.AnimatedLoaderVO
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderVO
import com.meldalor.core.uikit.widgets.loader.StyledLoaderVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.top.api.ui.data.TopPayload

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest

import retrofit2.HttpException

import timber.log.Timber

/**
 * Calls to the three delegated interfaces are forwarded to the injected delegates. Members marked
 * internal can be read by other classes in the module, such as the helpers below that receive this
 * view model.
 */
internal class BonusesViewModel @Inject constructor(
    internal val getRewardsUC: IGetRewardsUC,
    private val updateRewardsUC: IUpdateRewardsUC,
    internal val getBannersUC: IGetBannersUC,
    internal val getAccountBonusBannersUC: IGetAccountBonusBannersUC,
    private val activatePromoCodeUC: IActivatePromoCodeUC,
    private val findRewardByIDUC: IFindRewardByIDUC,
    private val getHelpCenterRouteUC: IGetHelpCenterRouteUC,
    internal val getAppConfigUC: IGetAppConfigUC,
    private val updateLoyaltyUC: IUpdateLoyaltyUC,
    internal val hasLoyaltyRequestErrorUC: IHasLoyaltyRequestErrorUC,
    internal val localeRepository: ILocaleRepository,
    internal val versionsRepository: IVersionsRepository,
    internal val sessionWatcher: ISessionController.Watcher,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteFlagsLoaderProvider: IFavoriteFlagLoaderProvider,
    internal val rewardsMapper: RewardsMapper,
    internal val promotionsMapper: PromotionsMapper,
    private val promoCodeMapper: PromoCodeMapper,
    private val promoCodeResultMapper: PromoCodeResultMapper,
    private val bonusesAndPromotionsMapper: BonusesAndPromotionsMapper,
    internal val rewardFiltersMapper: RewardFiltersMapper,
    private val historyCouponDetailsVMDelegate: IHistoryCouponDetailsVMDelegate,
    private val bonusDetailsVMDelegate: IBonusDetailsVMDelegate,
    private val footerVMDelegate: IFooterVMDelegate,
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
) :
    BaseViewModelV2(savedStateHandle, router, scopes, sendScreenViewEventUC),
    IBonusesViewModel,
    IHistoryCouponDetailsVMDelegate by historyCouponDetailsVMDelegate,
    IBonusDetailsVMDelegate by bonusDetailsVMDelegate,
    IFooterVMDelegate by footerVMDelegate {

    // The view model cannot be built without a BonusesPayloadV2 under the "payload" key. A missing
    // entry throws during construction.
    private val payload =
        savedStateHandle.get<BonusesPayloadV2>("payload")
            ?: throw UninitializedPropertyAccessException("${BonusesPayloadV2::class.java.canonicalName} missing")

    // A rendezvous channel, because no capacity is given. Each send suspends until
    // subscribeToAutoUpdates receives it, and each received value re-runs the refresh for the
    // current page.
    internal val updateTrigger = Channel<Unit>()

    // `this` is passed while the object is still being constructed. Properties declared below this
    // line are not yet initialised when the controller's constructor runs.
    internal val autoUpdatesController = AutoUpdatesController(this)

    // A MutableStateFlow drops a value equal to its current one, so picking the filter that is
    // already selected emits nothing.
    internal val selectedKindFilter = MutableStateFlow(RewardsKindFilterType.ALL)
    internal val selectedStatusFilter = MutableStateFlow(RewardsStatusFilterType.ACTIVE)

    // Both request states start as Loading. The promotions flow and the combined
    // bonuses-and-promotions flow emit nothing until these become Success or Error.
    internal val rewardsRequestState = MutableStateFlow<ContentRequestState>(ContentRequestState.Loading)
    private val promotionsRequestState = MutableStateFlow<ContentRequestState>(ContentRequestState.Loading)

    // Stays null until subscribeToToolbarState gets its first combined emission. After that it
    // holds the groups from the latest banner list.
    internal var existingBannerGroups: List<BonusBanner.Group>? = null

    // Set in onPromoCodeActionConsumed. It is read only when getPromoCodeFlow builds the
    // promo-code state.
    private var enterPromoActionWasConsumed = false

    // Results go to the UI through receiveAsFlow. Each value reaches one collector once and is not
    // replayed to later collectors.
    private val promoCodeResultChannel = Channel<PromoCodeResult>()

    private val openWebPageEventChannel = Channel<String>()

    // Holds three tabs in fixed order. Item ids are enum names from getToolbarItemVO, so
    // selectedItemId must also be an enum name.
    override val toolbarItems: MutableStateFlow<ToolbarSelectVO> = MutableStateFlow(
        ToolbarSelectVO(
            items = listOf(BonusesPageType.BONUSES, BonusesPageType.PROMOTION, BonusesPageType.PROMO_CODE)
                .map { getToolbarItemVO(it) },
            selectedItemId = payload.pageType.name
        )
    )

    // Seeded from the payload. Changes restart content, kind filters and auto-updates, because
    // each of them follows this flow with a "latest" operator.
    override val pageType: MutableStateFlow<BonusesPageType> = MutableStateFlow(payload.pageType)

    override val rewardKindFilters: MutableStateFlow<List<IViewObjectV2>> = MutableStateFlow(emptyList())
    override val rewardsState: MutableStateFlow<RewardListState> = MutableStateFlow(RewardListState.default)
    override val enterPromoCodeState: MutableStateFlow<EnterPromoCodeState> = MutableStateFlow(EnterPromoCodeState.Hidden)
    override val promoCodeResult: Flow<PromoCodeResult> = promoCodeResultChannel.receiveAsFlow()
    override val openWebPageEvent: Flow<String> = openWebPageEventChannel.receiveAsFlow()

    // The loader is set before any collector starts, so the list shows a loader rather than stale
    // data. Each onStart call resets to the loader and launches the four collectors again.
    override fun onStart() {
        super.onStart()

        showLoadingState()

        subscribeToAutoUpdates()
        subscribeToToolbarState()
        subscribeToContentState()
        subscribeToKindFilters()
    }

    // Only a real page change resets the request state and shows the loader. Emitting the same
    // type changes nothing, because StateFlow ignores equal values. Example: on BONUSES, clicking
    // PROMOTION sets promotionsRequestState to Loading, shows the loader, then emits PROMOTION,
    // which restarts the content and update flows for that page.
    override fun onPageTypeClicked(type: BonusesPageType) = launch {
        if (pageType.value != type) {
            setLoadingState(type)
            showLoadingState()
        }

        pageType.emit(type)
    }

    // A null action is ignored. Otherwise the runner gets the action and this view model, and is
    // invoked with the launched coroutine scope.
    override fun onProblemStateAction(action: BonusesProblemStateAction?) {
        if (action == null) return

        launch { ProblemStateActionRunner(action, this@BonusesViewModel)(this) }
    }

    // A banner URL takes precedence. Without one, the reward id is looked up and routed as in
    // onRewardClicked.
    override fun onBannerClicked(rewardID: String, url: String?) = launch {
        if (url != null) {
            openWebPageEventChannel.send(url)
        } else {
            openDetails(rewardID)
        }
    }

    override fun onLoyaltyActionClicked(url: String) = launch {
        openWebPageEventChannel.send(url)
    }

    override fun onRewardClicked(rewardID: String) = launch {
        openDetails(rewardID)
    }

    // A null filter is only logged. Otherwise the value is emitted, and downstream flows that read
    // selectedKindFilter see it.
    override fun onKindFilterChanged(kindFilterType: RewardsKindFilterType?) {
        if (kindFilterType == null) {
            Timber.i("RewardsKindFilterType expected but was \"null\"")
            return
        }

        launch {
            selectedKindFilter.emit(kindFilterType)
        }
    }

    // Same handling as onKindFilterChanged, for the status filter.
    override fun onStatusFilterChanged(statusFilterType: RewardsStatusFilterType?) {
        if (statusFilterType == null) {
            Timber.i("RewardsStatusFilterType expected but was \"null\"")
            return
        }

        launch {
            selectedStatusFilter.emit(statusFilterType)
        }
    }

    // The activation outcome is mapped to a PromoCodeResult. The send suspends until the UI
    // collector receives it.
    override fun onEnterPromoCodeClicked(promoCode: String) = launch {
        val result = promoCodeResultMapper.map(activatePromoCodeUC(promoCode))
        promoCodeResultChannel.send(result)
    }

    // Marks the entry action as handled and clears requestFocus on the Input state, so focus is
    // not requested again. A Hidden state is left unchanged.
    override fun onPromoCodeActionConsumed() = launch {
        enterPromoActionWasConsumed = true

        val newState =
            when (val currentState = enterPromoCodeState.value) {
                is EnterPromoCodeState.Input -> currentState.copy(requestFocus = false)
                is EnterPromoCodeState.Hidden -> currentState
            }

        enterPromoCodeState.emit(newState)
    }

    // Routing by lookup result. A Bonus opens bonus details. A FreeBet that is ACTIVE or
    // PROCESSING opens the top screen with its id, and a USED one opens history details. An
    // EXPIRED free bet, one with a null status, or a FreeSpin does nothing. An id that is not
    // found opens history coupon details.
    private suspend fun openDetails(rewardID: String) {
        when (val result = findRewardByIDUC(rewardID)) {
            is Some -> when (val reward = result.value) {
                is Reward.Bonus -> bonusDetailsVMDelegate.openBonusDetails(reward = reward)
                is Reward.FreeBet -> {
                    when (reward.status) {
                        FreeBetStatus.ACTIVE, FreeBetStatus.PROCESSING -> {
                            // This local payload shadows the class property of the same name
                            // inside this branch.
                            val payload = TopPayload(freeBetID = reward.id)
                            router.openScreen(payload)
                        }
                        FreeBetStatus.USED -> historyCouponDetailsVMDelegate.openHistoryDetails(rewardID)
                        FreeBetStatus.EXPIRED, null -> Unit
                    }
                }
                is Reward.FreeSpin -> Unit
            }
            is None -> historyCouponDetailsVMDelegate.openHistoryDetails(rewardID)
        }
    }

    internal suspend fun openHelpCenter() {
        // The route from the use case becomes the root category aliases of the help-center
        // payload.
        val helpCenterRoute = getHelpCenterRouteUC()
        val payload = HelpCenterPayload(rootCategoryAliases = helpCenterRoute)

        router.openScreen(payload) { it }
    }

    // transformLatest cancels the selector's work for the previous page as soon as the page type
    // changes. Its output is written straight into rewardKindFilters, which serves as the
    // collector.
    private fun subscribeToKindFilters() = launch(CancelWhen.ON_STOP) {
        pageType
            .transformLatest { pageType -> KindFiltersFlowSelector(this@BonusesViewModel)(this, pageType) }
            .collect(rewardKindFilters)
    }

    // combine emits only after all three flows have produced a value. Rewards and account banners
    // serve only as triggers, and only banner groups are kept, in existingBannerGroups.
    private fun subscribeToToolbarState() = launch(CancelWhen.ON_STOP) {
        combine(
            getRewardsUC(),
            getBannersUC(),
            getAccountBonusBannersUC()
        ) { _, bannerGroups, _ ->
            existingBannerGroups = bannerGroups.map { it.group }
            // The selected id is read from pageType.value when the combine emits, not when the
            // page changes.
            ToolbarSelectVO(
                items = listOf(BonusesPageType.BONUSES, BonusesPageType.PROMOTION, BonusesPageType.PROMO_CODE)
                    .map { getToolbarItemVO(it) },
                selectedItemId = pageType.value.name
            )
        }
            .distinctUntilChanged()
            .collect { toolbarItems.value = it }
    }

    // Each page type gets its own content selector, and work for a previous page is cancelled.
    // Every content state updates both the reward list and the promo-code state.
    private fun subscribeToContentState() = launch(CancelWhen.ON_STOP) {
        pageType
            .transformLatest { pageType -> ContentStateFlowSelector(this@BonusesViewModel)(this, pageType) }
            .collect { contentState ->
                rewardsState.value = contentState.rewardListState
                enterPromoCodeState.value = contentState.enterPromoCodeState
            }
    }

    // Each new rewards request state starts new selector work and cancels the one for the previous
    // state. The resulting flow is passed through retryWithDelay with 3_000.
    internal fun getRewardsFlow(): Flow<ContentState> {
        return rewardsRequestState
            .transformLatest { requestState -> RewardsFlatMapLatest(this@BonusesViewModel)(this, requestState) }
            .retryWithDelay(3_000)
    }

    // An Error state emits one error content state. Loading emits nothing, so the loader stays.
    // Any other state combines account banners with the footer state, reading sign-in state,
    // language and app config again on each emission.
    internal fun getPromotionsFlow(): Flow<ContentState> {
        return promotionsRequestState
            .flatMapLatest { requestState ->
                when (requestState) {
                    is ContentRequestState.Error -> flowOf(mapErrorContentState(requestState.error))
                    ContentRequestState.Loading -> emptyFlow<ContentState>()
                    else -> combine(getAccountBonusBannersUC(), footerState) { accountBonusBanners, footer ->
                        promotionsMapper.mapContentState(accountBonusBanners, sessionWatcher.isSignedIn, localeRepository.getLang(), footer, getAppConfigUC())
                    }
                }
            }
    }

    // The state is computed once, when this function is called. A later change to
    // enterPromoActionWasConsumed reaches the UI only through a new call.
    internal fun getPromoCodeFlow(): Flow<ContentState> {
        val promoCodeState =
            promoCodeMapper.map(
                isEnterPromoCodeAction = payload.isEnterPromoCodeAction,
                enterPromoActionWasConsumed = enterPromoActionWasConsumed,
                promocode = payload.promoCode
            )

        return flowOf(promoCodeState)
    }

    // Branches are checked in order: rewards error, promotions error, missing-content error,
    // loading, then content. Because rewards errors are caught first, only the loyalty error can
    // make the third branch true. Example: both requests Success, loyalty error true and no
    // banners gives the server-unavailable state. With two banners, content is shown instead.
    internal fun getBonusesAndPromotionsFlow(): Flow<ContentState> {
        return combine(
            rewardsRequestState,
            promotionsRequestState,
            hasLoyaltyRequestErrorUC().onStart { emit(false) },
            getAccountBonusBannersUC().onStart { emit(emptyList()) }
        ) { rewardsRequestState, promotionsRequestState, hasLoyaltyRequestError, accountBonusBanners ->
            when {
                rewardsRequestState is ContentRequestState.Error -> {
                    mapErrorContentState(rewardsRequestState.error)
                }
                promotionsRequestState is ContentRequestState.Error -> {
                    mapErrorContentState(promotionsRequestState.error)
                }
                hasRequestError(rewardsRequestState, hasLoyaltyRequestError, accountBonusBanners) -> {
                    mapServerUnavailableContentState()
                }
                rewardsRequestState == ContentRequestState.Loading ||
                        promotionsRequestState == ContentRequestState.Loading -> {
                    null
                }
                else -> {
                    bonusesAndPromotionsMapper.mapContentState()
                }
            }
        }
            // Loading produces no content, so only ready states are passed on
            .flatMapLatest { contentState ->
                if (contentState != null) flowOf(contentState) else emptyFlow()
            }
    }

    // onStart on the trigger makes the first refresh run without any send. Each page change or
    // trigger restarts flatMapLatest, which cancels a refresh still in progress.
    private fun subscribeToAutoUpdates() = launch(CancelWhen.ON_STOP) {
        combine(
            pageType,
            updateTrigger
                .receiveAsFlow()
                .onStart { emit(Unit) }
        ) { pageType, _ -> pageType }
            .flatMapLatest { pageType ->
                flow {
                    when (pageType) {
                        BonusesPageType.BONUSES -> updateRewardsStateSafely(localeRepository.getLang())
                        BonusesPageType.PROMOTION -> updatePromotionsStateSafely()
                        // The combined page refreshes rewards first and then promotions, one after
                        // the other in the same coroutine.
                        BonusesPageType.BONUSES_AND_PROMOTIONS -> {
                            updateRewardsStateSafely(localeRepository.getLang())
                            updatePromotionsStateSafely()
                        }
                        BonusesPageType.PROMO_CODE -> Unit
                    }
                    // Emits one Unit after the refresh finishes. The empty collect only keeps the
                    // chain running.
                    emit(Unit)
                }
            }
            .retryWithDelay(3_000)
            .collect { }
    }

    // Replaces the reward list with a single loader item and hides promo-code input.
    internal fun showLoadingState() {
        rewardsState.value = mapLoadingState()
        enterPromoCodeState.value = EnterPromoCodeState.Hidden
    }

    private fun mapLoadingState(): RewardListState {
        // If the provider returns no flag loader, the sponsor loader is built without a
        // favourite-team animation. When one is returned, the same flag is used at both ends with
        // empty text.
        val animatedLoader = favouriteFlagsLoaderProvider.getNextFlagLoaderVO()
            ?.let {
                AnimatedLoaderVO(
                    startLogo = it.flag,
                    endLogo = it.flag,
                    startText = IStringVO.EMPTY,
                    endText = IStringVO.EMPTY
                )
            }
        val styledLoader = StyledLoaderVO(styleResId = R.style.Widget_Betting_StyledLoaderWidget_Default)
        val stubLoaderVO = SponsorLoaderVO(
            favouriteTeamLoaderVO = animatedLoader,
            styledLoaderVO = styledLoader,
            sponsorLogo = sponsorLogoProvider.getNextLogo()
        )
        return RewardListState(items = listOf(stubLoaderVO), scrollToTop = false)
    }

    // PROMO_CODE makes no request, so it has no request state to reset.
    internal fun setLoadingState(pageType: BonusesPageType) {
        when (pageType) {
            BonusesPageType.BONUSES -> rewardsRequestState.value = ContentRequestState.Loading
            BonusesPageType.PROMOTION -> promotionsRequestState.value = ContentRequestState.Loading
            BonusesPageType.PROMO_CODE -> { }
            BonusesPageType.BONUSES_AND_PROMOTIONS -> {
                rewardsRequestState.value = ContentRequestState.Loading
                promotionsRequestState.value = ContentRequestState.Loading
            }
        }
    }

    // Maps the update result to a request state. An Error carries the IError from the result into
    // ContentRequestState.Error.
    private fun updateRewardsState(result: FResult<Unit>) {
        rewardsRequestState.value = when (result) {
            is FResult.Success -> ContentRequestState.Success
            is FResult.Error -> ContentRequestState.Error(result.data)
        }
    }

    // Exceptions other than cancellation are turned into an Error state, so a failed request
    // shows the problem screen instead of failing the update flow.
    internal suspend fun updateRewardsStateSafely(lang: String) {
        val result =
            try {
                updateRewardsUC(lang)
            } catch (exc: Throwable) {
                // Rethrowing lets flatMapLatest cancel a refresh when the page changes. Otherwise
                // an abandoned request would be written as an Error state.
                if (exc is CancellationException) throw exc
                FResult.Error(mapRequestExceptionToError(exc))
            }
        updateRewardsState(result)
    }

    private fun updatePromotionsState(result: FResult<Unit>) {
        promotionsRequestState.value = when (result) {
            is FResult.Success -> ContentRequestState.Success
            is FResult.Error -> ContentRequestState.Error(result.data)
        }
    }

    // Refreshes loyalty data for the promotions page. Non-cancellation failures become an Error
    // state, just as for rewards.
    internal suspend fun updatePromotionsStateSafely() {
        val result =
            try {
                updateLoyaltyUC()
            } catch (exc: Throwable) {
                if (exc is CancellationException) throw exc
                FResult.Error(mapRequestExceptionToError(exc))
            }
        updatePromotionsState(result)
    }

    // An error always hides promo-code input. The reward list shows the mapped error, and the
    // third field is left null.
    internal fun mapErrorContentState(error: IError): ContentState {
        return ContentState(
            rewardListState = rewardsMapper.mapErrorState(error),
            enterPromoCodeState = EnterPromoCodeState.Hidden,
            null
        )
    }

    // Uses the same error value that IO and HTTP failures map to, so both cases show the same
    // problem state.
    internal fun mapServerUnavailableContentState(): ContentState {
        return mapErrorContentState(IError.ServerResponseError(2, null))
    }

    // Network-level and HTTP failures share one server response error. Anything else is wrapped in
    // CommonError, which keeps the original throwable.
    private fun mapRequestExceptionToError(throwable: Throwable): IError {
        return when (throwable) {
            is IOException, is HttpException -> {
                IError.ServerResponseError(2, null)
            }
            else -> {
                IError.CommonError(throwable)
            }
        }
    }

    // Account bonus banners that are present take priority. Any banner keeps content visible, even
    // when a request error exists.
    internal fun hasRequestError(
        rewardsRequestState: ContentRequestState,
        hasLoyaltyRequestError: Boolean,
        accountBonusBanners: List<LoyaltyEntity.AccountBonusBanner>
    ): Boolean {
        val hasError =
            rewardsRequestState is ContentRequestState.Error ||
                    hasLoyaltyRequestError

        return accountBonusBanners.isEmpty() && hasError
    }

    // Every item id is the enum name, matching the selectedItemId that the toolbar builds from the
    // page type.
    internal fun getToolbarItemVO(pageType: BonusesPageType): ToolbarSelectItemVO {
        return when (pageType) {
            BonusesPageType.BONUSES -> {
                ToolbarSelectItemVO(
                    id = pageType.name,
                    title = IStringVO.Resource(R.string.bonuses_rewards_title)
                )
            }
            BonusesPageType.PROMOTION -> {
                ToolbarSelectItemVO(
                    id = pageType.name,
                    title = IStringVO.Resource(R.string.bonuses_promos_title)
                )
            }
            BonusesPageType.BONUSES_AND_PROMOTIONS -> {
                ToolbarSelectItemVO(
                    id = pageType.name,
                    title = IStringVO.Resource(R.string.bonuses_bonuses_and_promotions_title)
                )
            }
            BonusesPageType.PROMO_CODE -> {
                ToolbarSelectItemVO(
                    id = pageType.name,
                    title = IStringVO.Resource(R.string.bonuses_promo_code_title)
                )
            }
        }
    }
}
