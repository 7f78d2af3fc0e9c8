/*
 * Hosts a web game page in a WebView and connects it to a view model through LiveData streams:
 * title, screen mode, outgoing page messages, keep-screen-on, routing, page URL and requested
 * orientation. Messages from the page reach the view model through the JavaScript interface
 * registered as "android", and the view model's screen mode and orientation streams drive the
 * system bars, toolbar and activity orientation. createUi must run before setupUi, because the
 * lateinit layout fields are assigned there. The orientation observer lives only between onStart
 * and onStop, and onStop always restores portrait.
 */
package com.meldalor.webgames.impl.ui.view

import android.content.ClipData
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getClipboardManager
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.DefaultMeldalorJavascriptInterface
import com.meldalor.core.impl.fon.web.ui.view.MeldalorJavascriptInterfaceData
import com.meldalor.core.impl.fon.web.ui.viewmodel.MeldalorWebToApplicationMessage
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.core.impl.fon.web.ui.viewmodel.ScreenMode
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.feature.webgames.impl.R
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.webgames.api.ui.data.WebGamesPayload
import com.meldalor.webgames.impl.ui.viewmodel.IWebGamesViewModel
import com.meldalor.webgames.impl.ui.viewmodel.WebGamesViewModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.internal.LinkedTreeMap
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
class WebGamesFragment : Hilt_WebGamesFragment<IWebGamesViewModel>() {

    companion object {
        /**
         * Attaches the payload to the new fragment's arguments; the payload property reads it back
         * through getPayload.
         */
        fun instantiate(payload: WebGamesPayload): WebGamesFragment = WebGamesFragment()
            .addPayload(payload)
    }

    /**
     * Prefixes every log line from this screen, including those written by the JavaScript
     * interface.
     */
    override val logTag: String = "WEB_GAMES"

    override val viewModelClass: KClass<out ViewModel> = WebGamesViewModel::class

    @Inject
    lateinit var drawerHostView: IDrawerHostView

    @Inject
    lateinit var tabbarViewDelegate: ITabbarViewDelegate

    val payload: WebGamesPayload by getPayload()

    private lateinit var tabbarWidget: TabbarWidget
    private lateinit var webLayout: ConstraintLayout

    override fun getDefaultScreenAppearance(): ScreenAppearance = super.getDefaultScreenAppearance().copy(
        statusBarAppearance = ScreenAppearance.StatusBarAppearance.Opaque(
            IColorVO.Attribute(R.attr.color_nav_cas_bg_page_100)
        ),
        navBarAppearance = ScreenAppearance.NavBarAppearance.Opaque(
            IColorVO.Attribute(R.attr.color_nav_cas_bg_page_100)
        ),
        lightModeResolver = WebGamesLightModeResolver()
    )

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_web_casino, container, false)
            .also { rootUi ->
                val tabbar = rootUi.findViewById<TabbarWidget>(R.id.tabbar)
                tabbarWidget = tabbar

                webLayout = rootUi.findViewById(R.id.f_web_casino_layout)

                // The flag is read once, at inflation, and a null value counts as disabled. Later
                // changes to the LiveData do not re-run this branch.
                val isTabbarEnabledInWebGames = viewModel.isTabbarEnabledInWebGames.value ?: false
                if (isTabbarEnabledInWebGames) {
                    tabbarViewDelegate.setUp(
                        tabbar,
                        router,
                        drawerHostView,
                        ITabbarViewDelegate.Tab.CASINO,
                        viewLifecycleOwner,
                        viewModel
                    )
                } else {
                    // When the tab bar is disabled it is removed from the layout with GONE rather
                    // than just made invisible.
                    if (!tabbar.isGone()) {
                        tabbar.visibility = View.GONE
                    }
                }
            }

    override fun toolbarParams(): ToolbarParams = ToolbarParams(
        title = IStringVO.Plain(""),
        menuId = if (appMetaInfo.appVariant == AppVariant.FON_GR) R.menu.m_web_games else null
    )

    override fun onOptionsMenuInflated(menu: Menu) {
        super.onOptionsMenuInflated(menu)
        // findItem is null-safe, so a menu without a search item is ignored.
        menu.findItem(R.id.search)
            ?.setOnMenuItemClickListener {
                viewModel.onSearchClick()
                // Returning true consumes the click so no further menu handling runs.
                true
            }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Restyling applies only when the flag is exactly true. A null value leaves the default
        // colours in place.
        if (viewModel.isTabbarEnabledInWebGames.value == true) {
            webLayout.setBackgroundColorAttr(R.attr.color_nav_cas_bg_page_100)
            toolbar?.setBackgroundColorAttr(R.attr.color_nav_cas_bg)
            context?.let { fragmentContext ->
                val textColor = fragmentContext.getColorAttr(R.attr.color_nav_cas_primary_100)
                toolbar?.setTitleTextColor(textColor)
            }
        }

        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy?>).value = DrawerMenuItemPolicy.PickNew(
            when (val current = payload) {
                is WebGamesPayload.ByAlias -> DrawerMenuItem.Feature.WebGame("alias_${current.alias}")
                is WebGamesPayload.ByType -> DrawerMenuItem.Feature.WebGame("alias_${current.type.name}")
            }
        )
        // Runs after the drawer item for this payload is selected; both alias and type payloads
        // map to an "alias_" key. The drawer is closed on every setupUi.
        drawerHostView.closeDrawer()

        viewModel.title.observe(viewLifecycleOwner) { title ->
            toolbar?.title = title.get(requireContext())
        }

        // FULLSCREEN hides the system bars, ceiling view and toolbar; every other mode shows them
        // again.
        viewModel.screenMode.observe(viewLifecycleOwner) { screenMode ->
            if (screenMode == ScreenMode.FULLSCREEN) {
                hideSystemUI()
            } else {
                showSystemUI()
            }
        }

        viewModel.postMessageJson.observe(viewLifecycleOwner) { json ->
            if (webView.isAttachedToWindow) {
                // The JSON text is inlined as a JavaScript literal and then stringified, so the
                // page receives a string. For example {"a":1} becomes
                // window.postMessage(JSON.stringify({"a":1}), '*'). Messages emitted while the
                // WebView is detached are dropped, not queued.
                val data = "window.postMessage(JSON.stringify($json), '*');"
                timber.log.Timber.d("$logTag $data")
                webView.evaluateJavascript(data) {}
            }
        }

        // Mirrors the page's no-sleep request onto the WebView, so the screen stays on only while
        // this view is shown.
        viewModel.isNoSleepModeEnabled.observe(viewLifecycleOwner) { enabled ->
            webView.keepScreenOn = enabled
        }

        viewModel.routingEvent.observe(viewLifecycleOwner) { screenPayload ->
            router.openScreen(screenPayload)
        }
    }

    override fun onInitWebView(webView: WebView) {
        // Each URL emission reloads the WebView, so a repeated value reloads the same page.
        viewModel.url.observe(viewLifecycleOwner) { url ->
            Timber.d("$logTag onInitWebView Opening $payload page: $url")
            webView.loadUrl(url)
            if (appMetaInfo.isDebug()) {
                // Debug builds only: copies the loaded URL to the clipboard, labelled with the
                // payload's string form.
                requireContext().getClipboardManager().setPrimaryClip(ClipData.newPlainText(payload.toString(), url))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start and removed in onStop, so stopping and starting repeatedly
        // never stacks observers.
        viewModel.requestedOrientation.observe(viewLifecycleOwner) { requestedOrientation ->
            // Readable names of ActivityInfo orientation constants for logging
            val orientationName = mapOf(
                -2 to "SCREEN_ORIENTATION_UNSET",
                -1 to "SCREEN_ORIENTATION_UNSPECIFIED",
                0 to "SCREEN_ORIENTATION_LANDSCAPE",
                1 to "SCREEN_ORIENTATION_PORTRAIT",
                2 to "SCREEN_ORIENTATION_USER",
                3 to "SCREEN_ORIENTATION_BEHIND",
                4 to "SCREEN_ORIENTATION_SENSOR",
                5 to "SCREEN_ORIENTATION_NOSENSOR",
                6 to "SCREEN_ORIENTATION_SENSOR_LANDSCAPE",
                7 to "SCREEN_ORIENTATION_SENSOR_PORTRAIT",
                8 to "SCREEN_ORIENTATION_REVERSE_LANDSCAPE",
                9 to "SCREEN_ORIENTATION_REVERSE_PORTRAIT",
                10 to "SCREEN_ORIENTATION_FULL_SENSOR",
                11 to "SCREEN_ORIENTATION_USER_LANDSCAPE",
                12 to "SCREEN_ORIENTATION_USER_PORTRAIT",
                13 to "SCREEN_ORIENTATION_FULL_USER",
                14 to "SCREEN_ORIENTATION_LOCKED"
            )[requestedOrientation]
            // Values missing from the name table are logged as the raw number; for example 42 logs
            // "requestedOrientation=42".
            Timber.d("$logTag requestedOrientation=${orientationName ?: requestedOrientation}")

            activity?.requestedOrientation = requestedOrientation
        }
    }

    override fun onStop() {
        super.onStop()
        // The observer is removed first so that the portrait reset below is not overridden by a
        // pending value.
        viewModel.requestedOrientation.removeObservers(viewLifecycleOwner)
        // Whatever orientation the game requested, leaving the screen restores portrait.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCustomViewHidden() {
        super.onCustomViewHidden()
        // Closing the custom view resets every setting to false: not fullscreen, not landscape,
        // not forced.
        viewModel.updateSettings(WebGamesSettings(false, false, false))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Rotation toggles the bars only in WINDOWED mode: portrait shows them and landscape hides
        // them. In FULLSCREEN the screen mode observer keeps them hidden.
        if (viewModel.screenMode.value == ScreenMode.WINDOWED) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showSystemUI()
            } else {
                hideSystemUI()
            }
        }
    }

    /**
     * Reverses hideSystemUI. The visibility checks skip redundant writes when a view is already
     * visible.
     */
    private fun showSystemUI() {
        val window = requireActivity().window

        // Do not let system bars overlap the app
        WindowCompat.setDecorFitsSystemWindows(window, true)

        // A new controller is created on each call; it only wraps the window and decor view.
        WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())

        ceilingView?.let {
            if (!it.isVisible()) {
                it.visibility = View.VISIBLE
            }
        }

        toolbar?.let {
            if (!it.isVisible()) {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Lays the content edge to edge and hides the status and navigation bars, the ceiling view and
     * the toolbar.
     */
    private fun hideSystemUI() {
        val window = requireActivity().window

        // Make system bars overlap the app
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val windowInsetsControllerCompat = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars())
        // System bars appear temporarily when the user swipes from the edge
        windowInsetsControllerCompat.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        ceilingView?.let {
            if (!it.isGone()) {
                it.visibility = View.GONE
            }
        }

        toolbar?.let {
            if (!it.isGone()) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The name "android" is the global object the page calls, as in
     * window.android.webToApplicationMessage(json).
     */
    override fun onCreateJavascriptInterfaceData(): MeldalorJavascriptInterfaceData {
        return MeldalorJavascriptInterfaceData(
            name = "android",
            meldalorJavascriptInterface = CasinoMeldalorJavascriptInterface(
                requireContext(),
                viewModel,
                gson,
                router,
                intentHandler,
                logTag
            )
        )
    }

    /**
     * Inner, so that it can reach the fragment's gson, view model and logTag through
     * this@WebGamesFragment.
     */
    inner class CasinoMeldalorJavascriptInterface(
        context: Context,
        viewModel: IWebViewModel,
        gson: Gson,
        router: IRouter,
        intentHandler: IIntentHandler,
        logTag: String
    ) : DefaultMeldalorJavascriptInterface(
        context,
        viewModel,
        gson,
        router,
        intentHandler,
        logTag
    ) {

        @JavascriptInterface
        @Deprecated("New method is used if future versions", ReplaceWith("webToApplicationMessage(json: String)"))
        override fun meldalorWebToApplicationMessage(json: String) {
            // Older pages call this name. It logs the message and forwards to
            // webToApplicationMessage, so both entry points share the same handling.
            Timber.d("${this@WebGamesFragment.logTag} android#meldalorWebToApplicationMessage $json")
            webToApplicationMessage(json)
        }

        @JavascriptInterface
        override fun webToApplicationMessage(json: String) {
            // The base class handles the message first; this override then parses the same JSON
            // again for the game-specific types below. WebView calls these methods on a background
            // thread, not the main thread.
            super.webToApplicationMessage(json)
            Timber.d("${this@WebGamesFragment.logTag} android#webToApplicationMessage $json")
            // Malformed JSON returns silently, and so does JSON that Gson parses to null, such as
            // the text null.
            val message = try {
                this@WebGamesFragment.gson.fromJson(json, MeldalorWebToApplicationMessage::class.java)
            } catch (e: JsonParseException) {
                // The base class has already logged the same failure.
                return
            } ?: return
            // Types other than these two get no extra handling here beyond what the base class
            // did.
            when (message.type) {
                "CASINO_FULLSCREEN" -> {
                    // Data that is not a map ends handling, and missing keys default to false. For
                    // example, data {"isFullScreen":true} gives isFullScreen true, isLandscape
                    // false and forceFullScreen false.
                    val map = message.data as? LinkedTreeMap<String, Boolean> ?: return
                    this@WebGamesFragment.viewModel.updateSettings(
                        WebGamesSettings(
                            isFullScreen = map["isFullScreen"] ?: false,
                            isLandscape = map["isLandscape"] ?: false,
                            forceFullScreen = map["force"] ?: false
                        )
                    )
                }
                "NO_SLEEP" -> {
                    val map = message.data as? LinkedTreeMap<String, Boolean> ?: return
                    // A missing "value" key turns no-sleep mode off.
                    this@WebGamesFragment.viewModel.updateNoSleepMode(map["value"] ?: false)
                }
            }
        }
    }
}
