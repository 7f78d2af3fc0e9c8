/*
 * Shows a betting web page in a WebView and links it to the native coupon, bet sheet and
 * restriction widgets. onViewCreated finds the widgets and configures the WebView with its
 * settings, clients and a JavaScript bridge named androidCouponCallback. It then wires the bet and
 * unauthorized-controls delegates and only after that loads payload.url. The page calls the bridge
 * on a WebView background thread, and each call is posted to the main thread and acted on only
 * while the current page's host equals the payload host. Popup windows either become child
 * WebViews tracked in popupWebViews or, when a link URL is found, open as a separate web screen.
 * onDestroyView drops pending bridge posts and destroys every WebView.
 */
package com.meldalor.betting.impl.ui.view

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData

import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.api.ui.data.BettingWebPayload
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.viewmodel.BettingWebViewModel
import com.meldalor.betting.impl.ui.viewmodel.IBettingWebViewModel
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.factory.FonApplyChangesOverlayWidgetController
import com.meldalor.core.commons.ui.contract.CoordinatorLayoutFragmentViewBuilder
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.commons.ui.contract.IFragmentViewBuilder
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import timber.log.Timber

@AndroidEntryPoint
internal class BettingWebFragment :
    Hilt_BettingWebFragment<IBettingWebViewModel>(),
    IUnauthorizedControlsHost {

    @Inject
    lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate

    @Inject
    lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate

    @Inject
    lateinit var detachedAudioTranslationViewDelegate: IDetachedAudioTranslationViewDelegate

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var marginUpdater: IUnauthorizedControlsNeighborsMarginUpdater

    /**
     * Read from the fragment arguments that instantiate stores through addPayload; its url and
     * title drive the page load, the toolbar and the host check.
     */
    private val payload: BettingWebPayload by getPayload()

    /**
     * Assigned in initBetDelegate; reading either before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var betDelegate: IBottomSheetBetViewDelegate
    private lateinit var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate

    private lateinit var betBottomSheet: BetBottomSheet
    private lateinit var couponModeBar: CouponModeBar
    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget
    private lateinit var restrictionWidget: RestrictionWidgetContainer
    private lateinit var fastBetBarWidget: FastBetBarWidget

    /**
     * Assigned in onViewCreated and destroyed in onDestroyView, so it is valid only while the view
     * exists.
     */
    private lateinit var webView: WebView
    /**
     * Bridge methods run on a WebView background thread; posting through this main-looper handler
     * lets them touch the view model, views and viewLifecycleOwner, and gives onDestroyView one
     * place to cancel pending calls.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Child windows made by CustomWebChromeClient.onCreateWindow; kept here only so onDestroyView
     * can destroy them with the main WebView.
     */
    private val popupWebViews = mutableListOf<WebView>()
    private lateinit var progressBar: View

    /**
     * Passed to setControlsVisibility in initBetDelegate, so the unauthorized controls are shown
     * on this screen.
     */
    override val isCanShowUnauthorizedControls: Boolean = true

    override val drawerMenuItemPolicy: MutableLiveData<out DrawerMenuItemPolicy> = MutableLiveData(
        DrawerMenuItemPolicy.Reset)

    override fun toolbarParams() = ToolbarParams(
        title = payload.title,
        menuId = R.menu.m_betting_web
    )

    override fun createViewBuilder(): IFragmentViewBuilder {
        return CoordinatorLayoutFragmentViewBuilder(R.id.app_bar_layout, 0)
    }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.f_betting_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.progress_bar);
        // The WebView is configured here, before initBetDelegate and before loadUrl, so the first
        // page already has its clients and the bridge.
        webView = view.findViewById<WebView>(R.id.web_view).apply(::initWebView)

        couponModeBar = view.findViewById(R.id.coupon_mode_bar)
        betBottomSheet = view.findViewById(R.id.bet_bottom_sheet_widget)
        fastBetBarWidget = view.findViewById(R.id.fast_bet_bar_widget)
        unauthorizedControlsWidget = view.findViewById(R.id.unauthorized_controls_widget)
        restrictionWidget = view.findViewById(R.id.restriction_widget)
        // Needs every widget found above, because the delegates receive them as constructor
        // arguments.
        initBetDelegate(view)

        Timber.d("Opening web page: ${payload.url}")

        webView.loadUrl(payload.url)

        // Only the coupon mode bar has its margin adjusted next to the unauthorized controls.
        marginUpdater.setUpdatableViews(listOf(couponModeBar))
    }

    private fun initWebView(webView: WebView) {
        webView.settings.applySettings()
        // Color int 0 is fully transparent, so the fragment background shows until the page
        // paints.
        webView.setBackgroundColor(0)

        // One client instance is shared: popup WebViews get this same object through
        // CustomWebChromeClient, so their page-finished and navigation calls also reach this
        // fragment.
        val viewClient =
            CustomWebViewClient(
                ::onPageFinished,
                ::shouldOverrideUrlLoading
            )
        webView.webViewClient = viewClient

        webView.webChromeClient = CustomWebChromeClient(webView, router, viewClient)
        // Exposes AndroidCouponCallback to page scripts as window.androidCouponCallback; only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(AndroidCouponCallback(), "androidCouponCallback")
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    private fun initBetDelegate(view: View) {
        // The controls height is 80dp converted to pixels through dip.
        unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
            viewModel,
            unauthorizedControlsWidget,
            router,
            viewLifecycleOwner,
            controlsWidgetHeight = requireContext().dip(80),
            container = view as ViewGroup
        ).also {
            it.setControlsVisibility(isCanShowUnauthorizedControls)
        }

        betDelegate = BottomSheetBetViewDelegate(
            router,
            viewModel,
            couponModeBar,
            betBottomSheet,
            null,
            fastBetBarWidget,
            restrictionWidget,
            unauthorizedControlsWidget,
            null,
            requireActivity()
                .let { it as? HasOverlayContainer }
                ?.overlayContainer
                ?.run(::FonApplyChangesOverlayWidgetController),
            null,
            taxInfoViewDelegate,
            unauthorizedControlsViewDelegate,
            viewModel,
            systemPushSettingsDialogViewDelegate
        ).also { it.observe(viewLifecycleOwner) }

        // Keeps the detached audio translation widget above whatever bottom offset the bet
        // delegate reports.
        betDelegate.suggestedOffsetForDetachedAudioTranslationWidget
            .observe(viewLifecycleOwner) {
                detachedAudioTranslationViewDelegate.updatePositionAccordingToBottomOffset(it)
            }

        // Restriction changes reach betBottomSheet through onRestrictionChanged, and both
        // restriction-aware widgets are registered below.
        restrictionAgent.setup(
            LimitationsUtil::hasLimitations,
            router,
            ScreenRole.Modal(),
            betBottomSheet::onRestrictionChanged
        )
        restrictionAgent.setupRestrictionWidget(betBottomSheet)
        restrictionAgent.setupRestrictionWidget(restrictionWidget)

        // Coupon mode bar stays hidden until the page signals
        // meldalorWebToApplicationStartQuotesSync.
        viewModel.setCouponModeBarCanBeVisibleAccordingToContainer(false)
        // Redirects requested by the view model open as screens through the router, observed only
        // while the view lives.
        viewModel.redirectEvent.observe(viewLifecycleOwner) { router.openScreen(it) }
        viewModel.bonusRestrictionInfo.observe(viewLifecycleOwner, ::handleBonusRestriction)
    }

    override fun onResume() {
        super.onResume()
        // Resumes the WebView after the fragment resumes; onPause mirrors this by pausing the
        // WebView before super.
        webView.onResume()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Pending bridge posts are removed first: they use webView and viewLifecycleOwner, which
        // are no longer valid once the view is destroyed.
        handler.removeCallbacksAndMessages(null)
        popupWebViews.forEach { it.destroy() }
        popupWebViews.clear()
        webView.destroy()
        super.onDestroyView()
    }

    /**
     * Returns true for the search and bet settings items it opens, and false for any other id so
     * other handlers may take it.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.m_line_search -> router.openScreen(SearchPayload())
            R.id.m_bet_settings -> router.openScreen(BetSettingsPayload())
            else -> return false
        }
        return true
    }

    /**
     * Back first steps through the WebView's own history; only with no history left does the
     * fragment handle it.
     */
    override fun handleBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.handleBackPressed()
    }

    private fun handleBonusRestriction(restrictionInfo: RestrictionWidgetInfo?) {
        restrictionAgent.handleRestriction(restrictionInfo)
    }

    /**
     * Returns false before any page has a URL. Hosts are compared as exact strings, so a page on
     * "m.site" under a payload on "site" fails and its bridge calls are ignored.
     */
    private fun isPageFromPayloadHost(): Boolean {
        val pageUrl = webView.url ?: return false
        return Uri.parse(pageUrl).host == Uri.parse(payload.url).host
    }

    /**
     * Runs after every finished load, including popups sharing the client; the checks skip setting
     * a visibility already in place.
     */
    fun onPageFinished(url: String?) {
        if (!progressBar.isGone) progressBar.visibility = View.GONE
        if (!webView.isVisible) webView.visibility = View.VISIBLE
    }

    override fun addControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate.addControlsHeightChangeListener(listener)
    }

    override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) {
        unauthorizedControlsViewDelegate.removeControlsHeightChangeListener(listener)
    }

    /**
     * Returning false lets the WebView load every URL itself.
     */
    fun shouldOverrideUrlLoading(url: Uri?): Boolean {
        return false
    }

    /**
     * Receives callbacks instead of a fragment reference, so it holds no reference to the
     * fragment.
     */
    private class CustomWebViewClient(
        private val onPageFinishedCallback: (String?) -> Unit,
        private val shouldOverrideUrlLoadingCallback: (Uri?) -> Boolean,
    ) : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            onPageFinishedCallback(url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            // Both overloads route to the same callback; if it throws, the error is logged and the
            // default decision is used.
            return try {
                shouldOverrideUrlLoadingCallback(request?.url)
            } catch (e: Exception) {
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return try {
                // A null URL string becomes a null Uri rather than being parsed.
                shouldOverrideUrlLoadingCallback(url?.let { Uri.parse(url) })
            } catch (e: Exception) {
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?,
        ) {
            // The default WebViewClient behaviour cancels the load when an SSL error occurs.
            super.onReceivedSslError(view, handler, error)
        }
    }

    /**
     * Inner so it can add popups to popupWebViews; each popup gets its own instance bound to the
     * popup WebView.
     */
    private inner class CustomWebChromeClient(
        private val webView: WebView,
        private val router: IRouter,
        private val webViewClient: WebViewClient,
    ) : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?,
        ): Boolean {
            // Asks the opener for the focused link's href, delivered in the message bundle under
            // "url"; failing that, the hit-test extra of this client's webView is used.
            val href = view?.handler?.obtainMessage()
            view?.requestFocusNodeHref(href)
            val url = href?.data?.getString("url") ?: webView.hitTestResult.extra

            // With no link URL, a child WebView is created inside the opener, handed to the page
            // through WebViewTransport and registered for destruction, and true reports that a
            // window was made; a null view returns false and no window opens.
            if (url == null) {
                return if (view == null) false
                else {
                    WebView(webView.context).also { newWebView ->
                        newWebView.settings.applySettings()
                        view.addView(newWebView)
                        popupWebViews.add(newWebView)
                        (resultMsg?.obj as? WebView.WebViewTransport)?.webView = newWebView
                        resultMsg?.sendToTarget()

                        newWebView.webChromeClient =
                            CustomWebChromeClient(newWebView, router, webViewClient)

                        newWebView.webViewClient =
                            webViewClient
                    }
                    true
                }
            } else {
                // With a known URL, the link opens as a separate web screen and false tells the
                // WebView that no window was created here.
                router.openScreen(WebPayload(url, "", null, false))
                return false
            }
        }

        override fun getDefaultVideoPoster(): Bitmap {
            // If the platform gives no poster, a 1x1 bitmap is returned so the result is never
            // null.
            return super.getDefaultVideoPoster()?: Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        }
    }

    companion object {

        fun instantiate(payload: BettingWebPayload) =
            BettingWebFragment().addPayload(payload)

        /**
         * Shared by the main and popup WebViews; multiple-window support is what makes the WebView
         * call onCreateWindow.
         */
        private fun WebSettings.applySettings(): WebSettings {
            domStorageEnabled = true
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            setSupportMultipleWindows(true)

            return this
        }
    }

    inner class AndroidCouponCallback {

        @JavascriptInterface
        fun meldalorWebToApplicationStartQuotesSync() {
            // Ignored unless the current page is on the payload host; otherwise the coupon bar may
            // show and coupon updates start flowing to the page.
            handler.post {
                if (!isPageFromPayloadHost()) return@post
                viewModel.setCouponModeBarCanBeVisibleAccordingToContainer(true)

                // A page that asks again (after a reload) gets the current coupon from a fresh
                // observer, which replaces the one before.
                viewModel.couponContentJson.removeObservers(viewLifecycleOwner)
                // Each coupon value is sent as a window message: an emitted {"a":1} reaches the
                // page as the string '{"a":1}'. Emissions while the WebView is detached are
                // dropped.
                viewModel.couponContentJson.observe(viewLifecycleOwner) {
                    if (webView.isAttachedToWindow)
                        webView.evaluateJavascript("window.postMessage(JSON.stringify($it), '*');") {}
                }
            }
        }

        @JavascriptInterface
        fun meldalorWebToApplicationTapQuote(json: String) {
            // The tapped quote's JSON goes unchanged to the view model, which toggles that item in
            // the coupon.
            handler.post { if (isPageFromPayloadHost()) viewModel.handleWebCouponItemToggle(json) }
        }

        @JavascriptInterface
        fun meldalorWebToApplicationTapEvent(json: String) {
            // Forwards the tapped event's JSON to the view model, which opens the event.
            handler.post { if (isPageFromPayloadHost()) viewModel.openEvent(json) }
        }
    }

    /**
     * The class the base fragment uses to create the view model behind viewModel.
     */
    override val viewModelClass = BettingWebViewModel::class
}
