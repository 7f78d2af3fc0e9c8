/*
 * Shows the quick-games lobby as a two-column grid filled from the view model, and turns the same
 * screen into an embedded web game when a game URL arrives. The quickGames LiveData drives the
 * list, problem and loading states, while openUrlEvent opens a game or shows a game-level error.
 * Opening a game swaps toolbar colours, status and navigation bar appearance and the tab bar. A
 * back press with no web history reverses all of this. Each handler sets the visibility of the
 * list, web view, progress bar and problem views itself. Links back to the site's own host leave
 * the web view and open the top screen instead.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.view.fragment.BaseFragmentUtils
import com.meldalor.core.commons.ui.widget.ColoredRectangleWidget
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarUtils
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.quickgames.impl.R
import com.meldalor.feature.quickgames.impl.nativelobbyui.GridSpacingItemDecoration
import com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameProductListVo
import com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameProductUrlVO
import com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameWidgetModel_
import com.meldalor.feature.quickgames.impl.nativelobbyui.view_model.IQuickGamesNativeLobbyViewModel
import com.meldalor.feature.quickgames.impl.nativelobbyui.view_model.QuickGamesNativeLobbyViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * Acts as IUnauthorizedControlsHost by forwarding height listeners to the unauthorized-controls
 * delegate created in setupUi.
 */
@AndroidEntryPoint
class QuickGamesNativeLobbyFragment :
    Hilt_QuickGamesNativeLobbyFragment<IQuickGamesNativeLobbyViewModel>(),
    IUnauthorizedControlsHost {

    override val logTag = "WEB_QUICK_GAMES_NATIVE_LOBBY"

    companion object {
        /**
         * MIME_TYPE, ENCODING and BLANK_PAGE are passed together to webView.loadData when a back
         * press leaves a game.
         */
        private const val MIME_TYPE = "text/html"
        private const val ENCODING = "UTF-8"
        private const val BLANK_PAGE = "<html><body></body></html>"
        /**
         * Used by both the GridLayoutManager and the spacing decoration; spanSizeOverride gives
         * each tile totalSpanCount / 2, so with 2 spans each tile takes 1 span and two tiles fit
         * per row.
         */
        private const val GRID_SPAN_COUNT = 2
        /**
         * Value in dp, converted to pixels through dip before it reaches
         * GridSpacingItemDecoration.
         */
        private const val GRID_INNER_SPACING = 12

        /**
         * The payload is stored on the fragment here and read back lazily through the getPayload
         * delegate.
         */
        fun instantiate(payload: QuickGamesNativeLobbyPayload): QuickGamesNativeLobbyFragment =
            QuickGamesNativeLobbyFragment().addPayload(payload)
    }

    /**
     * Passed to the delegate's setControlsVisibility once it is built in setupUi.
     */
    override val isCanShowUnauthorizedControls = true

    /**
     * Only quickGamesType is read, in onInitWebView, to decide whether to open a game directly.
     */
    private val payload: QuickGamesNativeLobbyPayload by getPayload()

    @Inject
    internal lateinit var drawerHostView: IDrawerHostView

    @Inject
    internal lateinit var tabBarViewDelegate: ITabbarViewDelegate

    @Inject
    internal lateinit var appFeatures: IAppFeatures

    /**
     * Lobby tab bar, visible in list mode; gameTabBarWidget is shown instead while a game is open,
     * and tabBarViewDelegate is set up again on every switch.
     */
    private lateinit var lobbyTabBarWidget: TabbarWidget
    private lateinit var gameTabBarWidget: TabbarWidget
    /**
     * Null until setupUi runs, so height listeners added or removed before then are dropped by the
     * safe calls.
     */
    private var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate? = null

    internal lateinit var problemStateContainer: LinearLayout
    internal lateinit var problemStateIcon: ImageView
    internal lateinit var quickGamesRv: EpoxyRecyclerView

    private lateinit var restrictionWidget: RestrictionWidgetContainer

    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    override fun toolbarParams(): ToolbarParams =
        ToolbarParams(
            title = IStringVO.Resource(R.string.tabbar_item_quick_games_title_2),
        )

    /**
     * Keeps the parent frame spec and only turns on autoAppearanceSwitch.
     */
    override val defaultScreenFrameSpec: ScreenFrameSpec
        get() = super.defaultScreenFrameSpec.copy(autoAppearanceSwitch = true)

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_quick_games_native_lobby, container, false)
        // PARIBET_RU gets a plain black page background; every other variant resolves the
        // color_bg_page_100 theme attribute against the current context.
        val paribetColor = when (appMetaInfo.appVariant) {
            AppVariant.PARIBET_RU -> Color.BLACK
            else -> IColorVO.Attribute(R.attr.color_bg_page_100).get(requireContext())
        }
        view.findViewById<FrameLayout>(R.id.quick_game_main_container_fl).background =
            ColorDrawable(paribetColor)
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        problemStateContainer = view.findViewById(R.id.problem_state_ll)
        problemStateIcon = view.findViewById(R.id.problem_state_icon)
        lobbyTabBarWidget = view.findViewById(R.id.lobby_tabbar)
        gameTabBarWidget = view.findViewById(R.id.game_tabbar)
        quickGamesRv = view.findViewById(R.id.quick_games_rv)
        unauthorizedControlsWidget = view.findViewById(R.id.unauthorized_controls_widget)
        restrictionWidget = view.findViewById(R.id.restriction_widget)
        // Built with the game list as bottom container and the restriction and
        // unauthorized-controls widgets as sticky bottom containers.
        ContentViewPaddingUpdater(
            contentView = view,
            bottomContainer = quickGamesRv,
            bottomStickyContainers = listOf(
                restrictionWidget,
                unauthorizedControlsWidget,
            ),
        )
        // Navigation and the grid are configured before observers are registered, and the
        // unauthorized-controls delegate is created last, with an 80 dp value converted to pixels.
        setupNavigation()
        setupRecyclerView()
        initRestrictionWidget()
        observeViewModel()
        unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
            viewModel,
            unauthorizedControlsWidget,
            router,
            viewLifecycleOwner,
            requireContext().dip(80),
            view as ViewGroup,
        ).also {
            it.setControlsVisibility(isCanShowUnauthorizedControls)
        }
    }

    private fun setupRecyclerView() {
        // Fixes the column count; tile widths then come from the spanSizeOverride in
        // handleQuickGameProductListVo.
        quickGamesRv.layoutManager = GridLayoutManager(requireContext(), GRID_SPAN_COUNT)
        quickGamesRv.addItemDecoration(
            GridSpacingItemDecoration(requireContext().dip(GRID_INNER_SPACING), GRID_SPAN_COUNT)
        )
    }

    private fun setupNavigation() {
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy?>).value = DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.QuickGames)
        drawerHostView.closeDrawer()
        tabBarViewDelegate.setUp(
            tabbarWidget = lobbyTabBarWidget,
            router = router,
            drawerHostView = drawerHostView,
            preselectedTab = ITabbarViewDelegate.Tab.QUICK_GAMES,
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel,
        )
    }

    private fun initRestrictionWidget() {
        // Also called again from handleBackPressed, because opening a game hides the restriction
        // widget.
        restrictionAgent.setup(LimitationsUtil::hasLimitations, router, ScreenRole.Primary())
        // The internal restriction callback is left empty here.
        restrictionAgent.setupRestrictionWidget(
            container = restrictionWidget,
            internalRestrictionUiCallback = { },
        )
    }

    private fun observeViewModel() {
        viewModel.routingEvent.observe(viewLifecycleOwner) {
            router.openScreen(it)
        }

        // The JSON text is placed unquoted inside the script, so it must be a valid JavaScript
        // value; nothing is sent while the web view is detached, and the evaluation result is
        // ignored.
        viewModel.postMessageJson.observe(viewLifecycleOwner) { json ->
            if (webView.isAttachedToWindow) {
                val jsCode = "window.postMessage(JSON.stringify($json), '*');"
                Timber.d("$logTag $jsCode")
                webView.evaluateJavascript(jsCode) {
                    // do nothing
                }
            }
        }

        // List data fills the grid; a problem here shows no icon and its retry reloads the game
        // list; loading shows the stylized loader.
        viewModel.quickGames.observe(viewLifecycleOwner) { data ->
            when (data) {
                is QuickGameProductListVo -> handleQuickGameProductListVo(data)

                is ProblemStateVO -> {
                    handleProblemStateVO(
                        viewObject = data,
                        shouldShowIcon = false,
                        onRetry = { viewModel.loadQuickGames() }
                    )
                }

                is LoadingVO -> {
                    handleLoadingVO()
                }
            }
        }

        // Game-opening events: a URL starts the game, while a problem switches the toolbar to
        // details navigation and shows the icon, and its retry only restores the lobby list and
        // title without reloading anything.
        viewModel.openUrlEvent.observe(viewLifecycleOwner) { data ->
            when (data) {
                is QuickGameProductUrlVO -> handleQuickGameProductUrlVO(data)

                is ProblemStateVO -> {
                    adjustToolbarNavigation(ScreenRole.Primary(ScreenRole.Primary.Spec.Details))
                    handleProblemStateVO(
                        viewObject = data,
                        shouldShowIcon = true,
                        onRetry = {
                            toolbar?.title = getString(R.string.tabbar_item_quick_games_title_2)
                            adjustToolbarNavigation(ScreenRole.Primary(ScreenRole.Primary.Spec.Main))
                            quickGamesRv.isVisible = true
                            problemStateContainer.isGone = true
                            problemStateIcon.isGone = true
                            problemStateWidget.isGone = true
                        }
                    )
                }

                is LoadingVO -> {
                    handleLoadingVO()
                }
            }
        }
    }

    private fun handleQuickGameProductListVo(data: QuickGameProductListVo) {
        // Rebuilds all Epoxy models on each emission, keyed by the product id so the grid can diff
        // them; a tile click forwards only its alias to onQuickGameClicked.
        quickGamesRv.withModels {
            data.products
                .forEach { quickGameVo ->
                    QuickGameWidgetModel_()
                        .id(quickGameVo.id)
                        .viewObject(quickGameVo)
                        .onQuickGameClickListener { _, alias, _ ->
                            viewModel.onQuickGameClicked(alias)
                        }
                        .spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / 2 }
                        .addTo(this)
                }
        }
        // Hides the web view and both problem views so only the list is left after a successful
        // load.
        progressBar.isGone = true
        problemStateContainer.isGone = true
        problemStateWidget.isGone = true
        webView.isGone = true
        quickGamesRv.isVisible = true
    }

    private fun handleProblemStateVO(
        viewObject: ProblemStateVO,
        shouldShowIcon: Boolean,
        onRetry: (ProblemStateVO) -> Unit,
    ) {
        // The state is applied and the retry callback set before afterPropsSets and the visibility
        // change.
        problemStateWidget.apply {
            acceptState(viewObject)
            setOnRetryCallback(onRetry)
            afterPropsSets()
            isVisible = true
        }
        problemStateContainer.isVisible = true
        // The icon is shown only for game-opening failures and hidden for list failures.
        if (shouldShowIcon) {
            problemStateIcon.isVisible = true
        } else {
            problemStateIcon.isGone = true
        }
        // Web history is cleared together with hiding the web view and the list.
        webView.clearHistory()
        progressBar.isGone = true
        webView.isGone = true
        quickGamesRv.isGone = true
    }

    private fun handleLoadingVO() {
        // The loader drawable depends on the app variant: PARIBET_RU uses stylized_loader_2 and
        // all others use stylized_loader.
        progressBar.acceptState(
            appMetaInfo.appVariant,
            when (appMetaInfo.appVariant) {
                AppVariant.PARIBET_RU -> R.drawable.stylized_loader_2
                else -> R.drawable.stylized_loader
            }
        )
        progressBar.isVisible = true
        problemStateContainer.isGone = true
        problemStateWidget.isGone = true
        webView.isGone = true
        // customViewContainer is hidden only in the loading state.
        customViewContainer.isGone = true
        quickGamesRv.isGone = true
    }

    /**
     * The title comes from the view object and may be null; the progress bar is not hidden here
     * but in onPageFinished once the game page loads.
     */
    private fun handleQuickGameProductUrlVO(data: QuickGameProductUrlVO) {
        toolbar?.title = data.title?.get(requireContext())
        adjustToolbarNavigation(ScreenRole.Primary(ScreenRole.Primary.Spec.Details))
        // Forces the nav casino header and tabbar colours with lightModeResolver always returning
        // false; handleBackPressed restores the default appearance.
        screenAppearance.postValue(
            ScreenAppearance(
                statusBarAppearance = ScreenAppearance.StatusBarAppearance.Opaque(
                    IColorVO.Attribute(R.attr.color_nav_cas_bg_header)
                ),
                navBarAppearance = ScreenAppearance.NavBarAppearance.Opaque(
                    IColorVO.Attribute(R.attr.color_nav_cas_bg_tabbar)
                ),
                lightModeResolver = { false },
            )
        )
        (view?.findViewById<View>(BaseFragmentUtils.ceilingViewId) as? ColoredRectangleWidget)?.setColor(
            requireActivity().getColorAttr(R.attr.color_nav_cas_bg_header)
        )
        toolbar?.setBackgroundColorAttr(R.attr.color_nav_cas_bg_header)
        toolbar?.setTitleTextColor(requireContext().getColorAttr(R.attr.color_nav_cas_primary_100))
        lobbyTabBarWidget.isGone = true
        gameTabBarWidget.isVisible = true
        // The tab bar delegate is rebound to the game tab bar so tab handling follows the widget
        // that is now visible.
        tabBarViewDelegate.setUp(
            tabbarWidget = gameTabBarWidget,
            router = router,
            drawerHostView = drawerHostView,
            preselectedTab = ITabbarViewDelegate.Tab.QUICK_GAMES,
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel,
        )
        webView.loadUrl(data.url)
        problemStateContainer.isGone = true
        problemStateWidget.isGone = true
        quickGamesRv.isGone = true
        // The unauthorized-controls and restriction widgets are hidden while a game is open and
        // brought back in handleBackPressed.
        unauthorizedControlsWidget.isGone = true
        restrictionWidget.isGone = true
        webView.isVisible = true
    }

    override fun onPageFinished(url: String?) {
        // Clears history after every finished page, so canGoBack stays false and the next back
        // press returns to the lobby instead of going back inside the game.
        webView.clearHistory()
        progressBar.isGone = true
    }

    override fun onInitWebView(webView: WebView) {
        // Any type other than "lobby" is treated as a game alias and goes through the same
        // onQuickGameClicked path as tapping a tile.
        if (payload.quickGamesType != "lobby") {
            viewModel.onQuickGameClicked(payload.quickGamesType)
        }
    }

    override fun handleBackPressed(): Boolean {
        // Only a visible web view with no back history leads back to the lobby; in every other
        // case the parent class handles the press.
        return if (!webView.canGoBack() && webView.visibility == View.VISIBLE) {
            webView.isGone = true
            // Replaces the game page with an empty document before the list is shown again.
            webView.loadData(BLANK_PAGE, MIME_TYPE, ENCODING)
            problemStateContainer.isGone = true
            problemStateWidget.isGone = true
            quickGamesRv.isVisible = true
            toolbar?.title = getString(R.string.tabbar_item_quick_games_title_2)
            adjustToolbarNavigation(ScreenRole.Primary(ScreenRole.Primary.Spec.Main))
            // Set synchronously, unlike the postValue used when opening a game, and the ceiling
            // widget and toolbar get the regular header colours back.
            screenAppearance.value = getDefaultScreenAppearance()
            (view?.findViewById<View>(BaseFragmentUtils.ceilingViewId) as? ColoredRectangleWidget)?.setColor(
                requireActivity().getColorAttr(R.attr.color_nav_bg_header)
            )
            toolbar?.setBackgroundColorAttr(R.attr.color_nav_bg_header)
            toolbar?.setTitleTextColor(requireContext().getColorAttr(R.attr.color_nav_primary_100))
            lobbyTabBarWidget.isVisible = true
            gameTabBarWidget.isGone = true
            tabBarViewDelegate.setUp(
                tabbarWidget = lobbyTabBarWidget,
                router = router,
                drawerHostView = drawerHostView,
                preselectedTab = ITabbarViewDelegate.Tab.QUICK_GAMES,
                viewLifecycleOwner = viewLifecycleOwner,
                viewModel = viewModel,
            )
            // Controls are shown again only when the view model holds true; false or null leaves
            // them hidden.
            if (viewModel.shouldShowUnauthorizedControls.value == true) {
                unauthorizedControlsWidget.isVisible = true
            }
            initRestrictionWidget()
            // Returning true consumes the press, so the screen stays open in lobby mode.
            true
        } else {
            super.handleBackPressed()
        }
    }

    private fun adjustToolbarNavigation(screenRole: ScreenRole) {
        // Does nothing when there is no toolbar; otherwise passes the tablet flag and the
        // requested role, Main for the lobby and Details for a game.
        toolbar?.let { ToolbarUtils.adjustToolbarNavigation(appMetaInfo.isTablet, this, it, router, screenRole, false, false) }
    }

    override fun addControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate?.addControlsHeightChangeListener(listener)
    }

    override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate?.removeControlsHeightChangeListener(listener)
    }

    override fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
        val uriHost = uri?.host?.removePrefix("www.")?.removePrefix("www-ip.")
        val menuHost = Uri.parse(appFeatures.siteBaseUrl).host?.removePrefix("www.")?.removePrefix("www-ip.")

        return if (uriHost == menuHost) {
            webView.clearHistory()
            webView.loadUrl("")
            // The top screen opens 300 ms later on the main looper, and true tells the web view
            // not to load the intercepted URL itself.
            Handler(Looper.getMainLooper()).postDelayed({
                router.openScreen(TopPayload())
            }, 300)
            true
        } else {
            // Hosts that do not match are handled by the parent class.
            super.shouldOverrideUrlLoading(uri)
        }
    }

    /**
     * Tells the base fragment to create QuickGamesNativeLobbyViewModel, which it then exposes as
     * the IQuickGamesNativeLobbyViewModel used throughout.
     */
    override val viewModelClass: KClass<out ViewModel>
        get() = QuickGamesNativeLobbyViewModel::class

}
