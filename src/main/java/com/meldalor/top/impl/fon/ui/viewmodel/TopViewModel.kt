/*
 * Builds the state of the top-events screen from the top-table use case, user selections, the live
 * filter, loyalty and info banners, and feature flags, and exposes it as LiveData for the view.
 * Relays for the selected section, smart filter and markets are combined with the top table and
 * footer state into one TopBundleVO, and a second combine builds the banner carousel state.
 * Fetches run for both live and upcoming line types on start and on each locale change.
 * Auto-update streams then refetch a line type whenever the use case reports it as updated. Bet,
 * drawer, tab bar, menu, bubble, footer and unauthorized-controls behaviour is delegated to the
 * injected delegates, and betDelegate is also called directly on lifecycle events.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.retryWithDelay
import com.meldalor.core.extension.retryWithDelay
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.mandatorybookmakerbanners.api.IGetMandatoryBookmakerBannersUC
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.AccumulatingSingleLiveEvent
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.bubble.IQuotesCountBubbleVMDelegate
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.TeamScoreChangeVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.drawer.api.IDrawerHostVMDelegate
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.loyalty.api.domain.usecase.IBannerSettingsUseCase
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.loyalty.commons.domain.usecase.IBannersUC
import com.meldalor.loyalty.commons.domain.usecase.util.InfoEntitiesUcUtil
import com.meldalor.loyalty.commons.domain.usecase.util.LoyaltyProgressesUcUtil
import com.meldalor.loyalty.commons.ui.vo.BannersState
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.top.commons.domain.repository.IFilterStateRepository
import com.meldalor.top.commons.domain.usecase.ITopUC
import com.meldalor.top.impl.fon.ui.data.ExternalTopUIEvent
import com.meldalor.top.impl.fon.ui.data.ScrollMode
import com.meldalor.top.impl.fon.ui.data.TopBundleVO
import com.meldalor.top.impl.fon.ui.data.TopSection
import com.meldalor.top.impl.fon.ui.data.TopSpecialSmartFilterButtonState
import com.meldalor.top.impl.fon.ui.delegate.ITopBottomSheetBetVMDelegate
import com.meldalor.top.impl.fon.ui.delegate.TopBottomSheetBetVMDelegate
import com.meldalor.top.impl.fon.ui.internal.TopViewModelUtil
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.meldalor.top.impl.fon.ui.vo.TopSmartFiltersVO
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * View model for the top screen, whose interface members for bets, drawer, tab bar, menu, quotes
 * bubble, footer and unauthorized controls are forwarded by Kotlin delegation to the constructor
 * delegates. The init block wires all long-lived streams to onClearDisposables, and onStart adds
 * the locale-driven fetch and auto-update streams to onStopDisposables. Those onStart streams are
 * added again on every start.
 */
@Suppress("LongParameterList", "LargeClass", "TooManyFunctions")
class TopViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    drawerHostVMDelegate: IDrawerHostVMDelegate,
    internal val topUC: ITopUC,
    private val betDelegate: TopBottomSheetBetVMDelegate,
    private val bannersUC: IBannersUC,
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo,
    private val appFeatures: IAppFeatures,
    internal val appMetaInfo: IAppMetaInfo,
    internal val sponsorLogoProvider: ISponsorLogoProvider,
    internal val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val jsonConverter: IJSONConverter,
    private val urlFormatter: IUrlFormatter,
    private val bannerSettingsUseCase: IBannerSettingsUseCase,
    private val localeManager: ILocaleManager,
    private val tabbarVMDelegate: ITabbarVMDelegate,
    private val contentRepository: IContentRepositoryRx,
    private val dateFormatFactory: IDateFormatFactory,
    private val analyticsController: IAnalyticsController,
    private val menuStateVMDelegate: IMenuStateVMDelegate,
    private val quotesCountBubbleVMDelegate: IQuotesCountBubbleVMDelegate,
    private val footerVMDelegate: IFooterVMDelegate,
    private val filterStateRepository: IFilterStateRepository,
    private val themeManager: IThemeManager,
    private val sendEventViewOpenUC: ISendEventViewOpenUC,
    internal val getMandatoryBookmakerBannersUC: IGetMandatoryBookmakerBannersUC,
) : BaseViewModel(scopesProvider, schedulersProvider),
    ITopViewModel,
    ITopBottomSheetBetVMDelegate by betDelegate,
    IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate,
    IDrawerHostVMDelegate by drawerHostVMDelegate,
    ITabbarVMDelegate by tabbarVMDelegate,
    IMenuStateVMDelegate by menuStateVMDelegate,
    IQuotesCountBubbleVMDelegate by quotesCountBubbleVMDelegate,
    IFooterVMDelegate by footerVMDelegate {

    // Section and smart filter of the previous bundle emission, read and written only inside the
    // bundle-mapping step of the main combine, to tell what changed between two emissions.
    private var prevSelectedSection: TopSection? = null
    private var prevSelectedSmartFilter: Int? = null

    // Starts on SuperTop(false), so the main combine can emit before the user picks a section.
    private val rxSelectedSection = BehaviorRelay.createDefault<TopSection>(TopSection.SuperTop(false))
    // None means no smart filter is selected, and it is turned into null before mapping.
    internal val rxSelectedSmartFilter = BehaviorRelay.createDefault<Optional<Int>>(None)
    // Maps a discipline ID to its chosen market. onMarketClicked mutates this same map instance
    // and then re-accepts it to push a new emission.
    private val rxSelectedMarkets =
        BehaviorRelay.createDefault<MutableMap<Int, CompositeMarketID>>(mutableMapOf())

    override val smartFilterButtonState =
        MutableLiveData<TopSpecialSmartFilterButtonState>(TopSpecialSmartFilterButtonState.NotAvailable)

    // Starts as the default loading bundle with one sponsor placeholder.
    override val bundleVO = MutableLiveData<TopBundleVO>(getDefaultBundle())
    override val topEvent: MutableLiveData<List<ExternalTopUIEvent>> = AccumulatingSingleLiveEvent()
    override val bannersState = MutableLiveData<BannersState>(
        BannersState(
            banners = emptyList(),
            autoScrollState = BannersState.BannersAutoScrollState.Disabled
        )
    )
    override val isMandatoryBookmakerBannersVisible = MutableLiveData(false)
    override val quickGames = MutableLiveData<List<IViewObject>>()
    // Seeded synchronously from the repository's current value, then kept in sync by the distinct
    // stream in init.
    override val isShowingLiveOnly =
        MutableLiveData(filterStateRepository.getRxLiveFilterEnabledValue())

    init {
        // Banner visibility is tracked only when the mandatory-banner feature is on. It is true
        // only for a Success result with non-empty data, so an empty list or any failure hides the
        // banners.
        if (appFeatures.mandatoryBookmakerBanner.isEnabled) {
            localeManager.rxLocale
                .distinctUntilChanged()
                .switchMapSingle(MandatoryBannersLoader(schedulersProvider, this))
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe({ result ->
                    isMandatoryBookmakerBannersVisible.value =
                        result is FResult.Success && result.data.isNotEmpty()
                }, {
                    // A stream error also hides the banners.
                    isMandatoryBookmakerBannersVisible.value = false
                })
                .addTo(scopesProvider.onClearDisposables)
        }

        // On every distinct locale the carousel is cleared to an empty, non-scrolling state until
        // the banner combine below emits again for the new data.
        localeManager.rxLocale
            .distinctUntilChanged()
            .switchMapCompletable { Completable.fromAction { resetBanners() } }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // Both streams are subscribed without handlers and retried 6 seconds after an error. The
        // carousel combine reads bannersUC.rxLoyaltyEntities and rxInfoEntities instead.
        run {
            bannersUC.getLoyaltyEntitiesStream()
                .retryWithDelay(delay = 6L, unit = TimeUnit.SECONDS)
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)

            bannersUC.getInfoEntitiesStream()
                .retryWithDelay(delay = 6L, unit = TimeUnit.SECONDS)
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }

        // combineLatest emits only once all six sources have emitted, and then on any change. The
        // relays have defaults, so the first bundle waits on the top table, the live filter and
        // the footer state.
        Observables.combineLatest(
            topUC.rxTopTable,
            filterStateRepository.getRxLiveFilterEnabled(),
            rxSelectedSection,
            rxSelectedSmartFilter,
            rxSelectedMarkets,
            rxFooterState
        ).subscribeOn(schedulersProvider.ioScheduler)
            .map { tuple ->
                val (fallibleTopTable, isShowingLiveFilter, selectedSection, _selectedSmartFilter, rxMarkets, globalFooterState) = tuple
                // None becomes null, so the comparisons below treat "no filter" as null.
                val selectedSmartFilter = _selectedSmartFilter.toNullable()

                // Any section change resets the list scroll position.
                val sectionIsChanged = prevSelectedSection != selectedSection
                // The smart-filter strip scrolls only when the filter changed. It scrolls SMOOTH
                // within the same section and INSTANT after a section switch, and it gets null
                // when the filter is unchanged. Example: previous filter 3 and new filter 5 in the
                // same section gives SMOOTH; the same change with a new section gives INSTANT.
                val shouldScrollIndicatorChange =
                    if (prevSelectedSmartFilter != selectedSmartFilter) {
                        if (prevSelectedSection == selectedSection)
                            ScrollMode.SMOOTH
                        else
                            ScrollMode.INSTANT
                    } else null

                // Stored after the comparisons above, so the next emission compares against this
                // one.
                prevSelectedSection = selectedSection
                prevSelectedSmartFilter = selectedSmartFilter

                TopViewModelUtil.mapTopBundle(
                    topTableInstance = fallibleTopTable,
                    liveFilterEnabled = isShowingLiveFilter,
                    selectedSection = selectedSection,
                    selectedSmartFilterID = selectedSmartFilter,
                    selectedMarkets = rxMarkets,
                    shouldResetScrollPosition = sectionIsChanged,
                    footerState = globalFooterState,
                    smartFiltersScrollMode = shouldScrollIndicatorChange,
                    dataFormatFactory = dateFormatFactory,
                    clock = clock,
                    appFeatures = appFeatures,
                    appVariant = appMetaInfo.getAppVariant()
                )
            }
            .observeOn(schedulersProvider.uiScheduler)
            .subscribeTo(bundleVO)

        // Mirrors the live-filter flag, dropping repeated values.
        filterStateRepository
            .getRxLiveFilterEnabled()
            .distinctUntilChanged()
            .subscribeTo(isShowingLiveOnly)

        // Builds the banner carousel from loyalty and info entities, closable and closed banner
        // IDs, drawer state and theme, and recomputes on any change to them.
        Observables
            .combineLatest(
                bannersUC.rxLoyaltyEntities,
                bannersUC.rxInfoEntities,
                bannerSettingsUseCase.rxClosableBannerIds,
                bannerSettingsUseCase.rxClosedBannerIds,
                rxDrawerIsOpen,
                themeManager.getRxThemeId(),
            ) { loyaltyEntities, infoEntities, closableBannerIds, closedBannerIds, drawerIsOpen, themeId ->
                bannerSettingsUseCase.updateCurrentBanners(infoEntities = infoEntities)

                // Each loyalty entity becomes a banner VO paired with its own sortOrder, so it can
                // be merged and ordered with info banners below.
                val loyaltyViewItems: List<Sortable> = loyaltyEntities
                    .mapIndexed { index, banner ->
                        Sortable(
                            sortOrder = banner.sortOrder,
                            item = LoyaltyProgressesUcUtil.createLoyaltyBannerVO(
                                loyaltyEntity = banner,
                                index = index,
                                baseUrl = appFeatures.siteBaseUrl,
                                isSignedIn = sessionWatcher.isSignedIn,
                                lang = localeManager.locale.language,
                                jsonConverter = jsonConverter,
                                urlFormatter = urlFormatter,
                            ) as IViewObject
                        )
                    }

                // Looks up the theme by ID among the themes for this app variant, and falls back
                // to the variant's default theme when the ID matches none.
                val appTheme = AppTheme.getAllThemes(appMetaInfo.getAppVariant()).let { list ->
                    list.firstOrNull { it.id == themeId } ?: AppTheme.getDefaultTheme(appMetaInfo.getAppVariant())
                }

                // Info entities for which createInfoEntityVO returns null are dropped, since
                // mapIndexedNotNull skips them.
                val infoEntityViewItems: List<Sortable> = infoEntities
                    .mapIndexedNotNull { index, infoEntity ->
                        InfoEntitiesUcUtil.createInfoEntityVO(
                            infoEntity,
                            index,
                            sessionWatcher,
                            profileWatcher,
                            deviceInfo,
                            closableBannerIds,
                            closedBannerIds,
                            sessionWatcher.isSignedIn,
                            localeManager.locale.language,
                            appTheme,
                        )?.let { vo ->
                            Sortable(
                                sortOrder = infoEntity.sortOrder,
                                item = vo as IViewObject,
                            )
                        }
                    }

                // Both lists are merged and sorted by sortOrder, then each VO is reindexed by its
                // final position. Kotlin sorts null orders before any number, so orders null, 1.0
                // and 2.0 get indexes 0, 1 and 2. Items of any type other than the three listed
                // are dropped.
                val items = (loyaltyViewItems + infoEntityViewItems)
                    .sortedBy { it.sortOrder }
                    .mapIndexedNotNull { index, sortable ->
                        when (val item = sortable.item) {
                            is LoyaltyEntityVO.Banner -> item.copy(index = index)
                            is InfoEntityVO.Simple -> item.copy(index = index)
                            is InfoEntityVO.WithTemplate -> item.copy(index = index)
                            else -> null
                        }
                    }

                // The auto-scroll state depends on the final item count, so a single banner never
                // auto-scrolls.
                BannersState(
                    banners = items,
                    autoScrollState = createBannersAutoScrollState(
                        drawerIsOpen = drawerIsOpen,
                        bannersAmount = items.size,
                    ),
                )
            }
            .debounce(300L, TimeUnit.MILLISECONDS)
            .doOnError { exception -> exception.printStackTrace() }
            .retryWithDelay(delay = 6L, unit = TimeUnit.SECONDS)
            .subscribeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribeTo(bannersState)

        // Set once at init. The special smart-filter button is offered only when the feature is on
        // and has a filter ID, and it opens the upcoming line filtered by that ID.
        smartFilterButtonState.postValue(
            if (appFeatures.smartFilterEvents.isEnabled && appFeatures.smartFilterEvents.filterId != null) {
                TopSpecialSmartFilterButtonState.Available(
                    payload = LinePayload(
                        lineType = LineType.UPCOMING,
                        smartFilterId = appFeatures.smartFilterEvents.filterId
                    )
                )
            } else {
                TopSpecialSmartFilterButtonState.NotAvailable
            }
        )

        // Quick games are derived once from the feature flags and do not update afterwards.
        Observable.just(appFeatures)
            .map { TopViewModelUtil.mapQuickGames(appFeatures = it) }
            .subscribeTo(quickGames)

        // The quotes-count bubble state is computed once, on the first successful top table.
        topUC.rxTopTable
            .filterSuccess()
            .firstOrError()
            .flatMapCompletable {
                Completable.fromAction {
                    calculateQuotesCountBubbleState(ONBOARDING_KEY_QUOTES_COUNT_TOP)
                }
            }
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }

    // region Public

    override fun onStart() {
        // Each distinct locale triggers a non-loading fetch of both line types.
        localeManager.rxLocale
            .distinctUntilChanged()
            .switchMapCompletable { Completable.fromAction { fetch(withLoading = false) } }
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)

        // Polling starts after the fetch stream above is set up, and its streams are also tied to
        // onStopDisposables.
        startAutoUpdate()

        setScreen(ScreenKind.TOP)
    }

    // Fetches the live and upcoming lines as two independent requests.
    override fun fetch(withLoading: Boolean) {
        fetch(withLoading = withLoading, lineType = LineType.LIVE)
        fetch(withLoading = withLoading, lineType = LineType.UPCOMING)
    }

    // The new value returns through getRxLiveFilterEnabled into both the bundle combine and
    // isShowingLiveOnly.
    override fun toggleLiveFilter() {
        filterStateRepository.reverseValueInRxLiveFilter()
    }

    override fun onSectionClicked(section: TopSection) {
        // Tapping the section that is already selected refreshes it with the loading placeholder
        // instead of reselecting it.
        if (rxSelectedSection.value == section) {
            fetch(withLoading = true)
            return
        }

        // A current filter is kept. Only a Compilations section with no current filter falls back
        // to its first smart filter ID.
        val currentSmartFilter = rxSelectedSmartFilter.value.toNullable()
        var nextSmartFilter: Int? = currentSmartFilter

        if (section is TopSection.Compilations && currentSmartFilter == null) {
            nextSmartFilter = section.firstSmartFilterID
        }

        // Any non-Compilations section clears the filter, and so does Compilations when it has no
        // filter to use. Otherwise the filter path posts a placeholder and loads events for it.
        if (section !is TopSection.Compilations || nextSmartFilter == null) {
            rxSelectedSmartFilter.accept(None)
        } else {
            onSmartFilterClicked(nextSmartFilter)
        }

        // The section is pushed last, after the filter relay is updated, so the main combine sees
        // the new filter and then the new section.
        setQuotesCountBubbleDisabled()
        rxSelectedSection.accept(section)
    }

    // Replaces the shown list with the smart-filter entities plus one loading placeholder. It then
    // selects the filter and only after that loads events for it through the use case. The action
    // runs on the calling thread, which is why postValue is used.
    override fun onSmartFilterClicked(smartFilterID: Int) {
        Completable
            .fromAction {
                // Falls back to a fresh default bundle if no bundle has been set yet.
                val bundle = (bundleVO.value ?: getDefaultBundle())

                bundleVO.postValue(
                    bundle.copy(
                        entities = bundle.entities.filterIsInstance<TopSmartFiltersVO>() + listOf(
                            SponsorLoadingVO(
                                sponsorLogo = sponsorLogoProvider.nextLogo,
                                appVariant = appMetaInfo.getAppVariant(),
                                flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                            )
                        )
                    )
                )

                // Selection happens inside the action, before updateEventsBySmartFilter is
                // subscribed by andThen.
                rxSelectedSmartFilter.accept(smartFilterID.toOptional())
            }
            .andThen(
                topUC.updateEventsBySmartFilter(
                    smartFilterID = smartFilterID,
                    lang = localeManager.locale.language,
                )
            )
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Waits for the current top table and acts only on Success. Errors in the table or the stream
    // are ignored.
    override fun preselectSmartFilter(smartFilterID: Int) {
        topUC.rxTopTable
            .firstOrError()
            .subscribe(
                {
                    when (it) {
                        is FallibleInstance.Success -> {
                            // Takes the first smart filter of the first SmartFilterSection, which
                            // can be null when there is none.
                            val firstSmartFilter = it.instance
                                .sections
                                .firstOrNull { section -> section is Section.SmartFilterSection }
                                .let { section -> section as? Section.SmartFilterSection }
                                ?.smartFilters
                                ?.firstOrNull()

                            // The requested ID is set before onSectionClicked, so that method
                            // keeps it as the current filter rather than falling back to the
                            // section's first ID. It then calls onSmartFilterClicked with the
                            // requested ID, unless that Compilations section is already selected,
                            // in which case it only refetches.
                            rxSelectedSmartFilter.accept(smartFilterID.toOptional())
                            onSectionClicked(section = TopSection.Compilations(false, firstSmartFilter?.id))
                        }

                        is FallibleInstance.Error -> Unit
                    }
                },
                {}
            )
            .addTo(scopesProvider.onClearDisposables)
    }

    // Does nothing if the relay holds no map. Otherwise it overwrites the market for that
    // discipline, and re-accepting the same map makes the main combine rebuild the bundle.
    override fun onMarketClicked(disciplineID: Int, marketID: CompositeMarketID) {
        rxSelectedMarkets.value?.let {
            it[disciplineID] = marketID
            rxSelectedMarkets.accept(it)
        }
    }

    // Records the click with the banner settings use case, then sends a click-stream event.
    // Missing URL or file name are sent as empty strings.
    override fun onBannerClicked(id: String, index: Int, url: String?, imageFileName: String?) {
        bannerSettingsUseCase.onBannerClicked(
            id = id
        )

        // The sent index is one-based, so banner 0 is reported as 1.
        analyticsController.sendClickStreamEvent(
            "template_banner_click",
            mapOf(
                "filename" to (imageFileName.orEmpty()),
                "url" to (url.orEmpty()),
                "bannerIndex" to index + 1,
            )
        )
    }

    // Runs on the IO scheduler, and any error completes silently.
    override fun onBannerCloseClicked(id: String) {
        bannerSettingsUseCase.onBannerCloseClicked(id)
            .subscribeOn(schedulersProvider.ioScheduler)
            .onErrorComplete()
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun onEventClicked(event: Event) {
        // Events flagged noEventView open nothing and send nothing.
        if (event.noEventView) return

        // The view-open use case runs on the computation scheduler, independent of the navigation
        // event posted next.
        sendEventViewOpenUC(
            event.eventID,
            event.metaInfo.disciplineID,
            event.hasCyberSportStatistics
        )
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // Navigation carries prefetch info mapped from the event, the feature flags and the
        // current language.
        topEvent.postValue(
            listOf(
                ExternalTopUIEvent.GoToEvent(
                    TopViewModelUtil.mapPrefetchInfo(
                        event = event,
                        appFeatures = appFeatures,
                        lang = localeManager.locale.language
                    )
                )
            )
        )
    }

    // Searches every quote in all market groups of the event for the first matching ID. When none
    // matches, no event is posted.
    override fun onQuoteClicked(event: Event, quoteId: Int) {
        val quote = event.quotesByMarketID
            .map { it.value }
            .flatten()
            .flatMap { it.quotes }
            .firstOrNull { it.quoteID == quoteId }

        quote?.let {
            topEvent.postValue(
                listOf(
                    ExternalTopUIEvent.SelectQuote(
                        event = event,
                        quote = quote
                    )
                )
            )
        }
    }

    // Forwarded unchanged to the banners use case.
    override fun acceptLoyaltyBannersTrackingEnabled(isEnabled: Boolean) {
        bannersUC.acceptLoyaltyBannersTrackingEnabled(isEnabled = isEnabled)
    }

    // Settles a shown score change for one event by setting each team's previous score and special
    // score to its current values, so no difference remains. Other events, and events without
    // score-change data, are left unchanged.
    override fun updateScoreChange(eventID: Int) {
        bundleVO.postValue(
            bundleVO.value?.let { bundle ->
                bundle.copy(
                    entities = bundle.entities.map { vo ->
                        when (vo) {
                            is TopEventVO -> {
                                if (vo.id == eventID)
                                    vo.copy(
                                        eventScoreChangesVO = vo.eventScoreChangesVO?.let {
                                            EventScoreChangeVO(
                                                eventId = vo.id,
                                                team1ScoreChangeVO = TeamScoreChangeVO(
                                                    currentScore = it.team1ScoreChangeVO.currentScore,
                                                    previousScore = it.team1ScoreChangeVO.currentScore,
                                                    currentSpecialScore = it.team1ScoreChangeVO.currentSpecialScore,
                                                    previousSpecialScore = it.team1ScoreChangeVO.currentSpecialScore,
                                                ),
                                                team2ScoreChangeVO = TeamScoreChangeVO(
                                                    currentScore = it.team2ScoreChangeVO.currentScore,
                                                    previousScore = it.team2ScoreChangeVO.currentScore,
                                                    currentSpecialScore = it.team2ScoreChangeVO.currentSpecialScore,
                                                    previousSpecialScore = it.team2ScoreChangeVO.currentSpecialScore,
                                                ),
                                            )
                                        },
                                    )
                                else vo
                            }
                            else -> vo
                        }
                    }
                )
            }
        )
    }

    // Forwarded explicitly to the bet delegate.
    override fun useFreeBet(freeBetId: String?) {
        betDelegate.useFreeBet(freeBetId)
    }

    // endregion

    // region LIFECYCLE

    override fun onStop() {
        // The bubble is consumed after the base stop handling.
        super.onStop()
        consumeQuotesCountBubble(ONBOARDING_KEY_QUOTES_COUNT_TOP)
    }

    // A pending single bet is flushed to the coupon before the delegate is unregistered, and both
    // happen before the base class clears.
    override fun onCleared() {
        betDelegate.flushSingleBetToCoupon()
        betDelegate.unregister()
        super.onCleared()
    }

    // The single bet is also flushed when only the view is destroyed, since the view model may
    // outlive the view.
    override fun onDestroyView() {
        super.onDestroyView()
        betDelegate.flushSingleBetToCoupon()
    }

    // endregion

    // region Private

    private fun resetBanners() {
        // Empty banner list with auto-scroll disabled, the same state as the initial one.
        bannersState.postValue(
            BannersState(
                banners = emptyList(),
                autoScrollState = BannersState.BannersAutoScrollState.Disabled
            )
        )
    }

    // Auto-scroll needs a closed drawer, the published content setting, and more than one banner.
    private fun createBannersAutoScrollState(
        drawerIsOpen: Boolean,
        bannersAmount: Int,
    ): BannersState.BannersAutoScrollState {
        // An open drawer disables scrolling before the content settings are read.
        if (drawerIsOpen) {
            return BannersState.BannersAutoScrollState.Disabled
        }

        // A missing entry or missing flag counts as disabled.
        val isAutoScrollEnabled = contentRepository
            .getPreparedEntryByAlias(
                alias = "mobileBanners.animationEnabled",
                className = "Content.Setting"
            )
            ?.getOptionalBoolean("published")
            ?: false

        // The show time is read as seconds and converted to milliseconds, so "5" becomes 5000. A
        // missing or non-numeric value falls back to 3000 ms.
        val scrollInterval = contentRepository
            .getPreparedEntryByAlias(
                alias = "mobileBanners.showTime",
                className = "Content.Setting"
            )
            ?.getOptionalString()
            ?.toLongOrNull()
            ?.let { TimeUnit.SECONDS.toMillis(it) }
            ?: 3000L

        return if (isAutoScrollEnabled && bannersAmount > 1) {
            BannersState.BannersAutoScrollState.Enabled(showTimeMillis = scrollInterval)
        } else {
            BannersState.BannersAutoScrollState.Disabled
        }
    }

    // Key under which the quotes-count bubble is calculated at init and consumed on stop.
    companion object {
        private const val ONBOARDING_KEY_QUOTES_COUNT_TOP = "top_quotes_count_bubble"
    }

    // Two polling chains run over the use case's updated line types. Each chain keeps only the
    // Some values that pass its filter. switchMap replaces the running ticker whenever a new line
    // type arrives, and every Some it emits triggers a fetch without the loading placeholder.
    private fun startAutoUpdate() {
        topUC.rxUpdatedLineType
            .ofType(Some::class.java)
            .map { it.value }
            .filter { LiveLineTypeFilter(it as LineType) }
            .switchMap { LineTypeTicker(it as LineType) }
            .doOnNext { lineTypeOptional ->
                if (lineTypeOptional is Some) {
                    fetch(withLoading = false, lineType = lineTypeOptional.value)
                }
            }
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)

        // Same flow as the chain above, with the upcoming filter and the alternate ticker.
        topUC.rxUpdatedLineType
            .ofType(Some::class.java)
            .map { it.value }
            .filter { UpcomingLineTypeFilter(it as LineType) }
            .switchMap { LineTypeTickerAlt(it as LineType) }
            .doOnNext { lineTypeOptional ->
                if (lineTypeOptional is Some) {
                    fetch(withLoading = false, lineType = lineTypeOptional.value)
                }
            }
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }

    // The placeholder is posted once, at subscription. The fetch then runs once, for the current
    // locale.
    private fun fetch(withLoading: Boolean, lineType: LineType) {
        // Added to onClearDisposables, so an in-flight fetch is not cancelled when the screen
        // stops.
        localeManager
            .rxLocale
            .doOnSubscribe { if (withLoading) bundleVO.postValue(getDefaultBundle()) }
            .take(1)
            .flatMapCompletable(LineTypeUpdater(lineType, this))
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // endregion

    // region Helpers

    internal data class Sortable(val sortOrder: Double?, val item: IViewObject)

    // Loading bundle with empty sections and one sponsor placeholder. Each call takes the
    // provider's next logo and flag loader.
    internal fun getDefaultBundle() =
        TopBundleVO(
            listOf(),
            listOf(
                SponsorLoadingVO(
                    sponsorLogo = sponsorLogoProvider.nextLogo,
                    appVariant = appMetaInfo.getAppVariant(),
                    flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                )
            ),
            false,
            0
        )

    // endregion
}
