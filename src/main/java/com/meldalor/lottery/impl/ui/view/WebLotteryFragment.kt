/*
 * Shows a lottery web page inside a fragment with a tab bar, and relays messages between that page
 * and the app. createUi inflates the layout and wires the tab bar. setupUi then marks the drawer
 * item, closes the drawer and subscribes to view model streams that push JSON into the page and
 * open routes. onInitWebView loads every URL the view model emits. The page calls back through a
 * JavaScript object named "android", whose JSON messages are dispatched by their type to view
 * model actions or URI handling.
 */
package com.meldalor.lottery.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrerix.core.common.ext.containsAny
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.android.extension.extractSegments
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.MeldalorJavascriptInterface
import com.meldalor.core.impl.fon.web.ui.view.MeldalorJavascriptInterfaceData
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.lottery.impl.R
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.lottery.api.ui.data.WebLotteryPayload
import com.meldalor.lottery.impl.ui.viewmodel.IWebLotteryViewModel
import com.meldalor.lottery.impl.ui.viewmodel.WebLotteryViewModel
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.JsonParseException
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
internal class WebLotteryFragment : Hilt_WebLotteryFragment<IWebLotteryViewModel>() {

    companion object {

        /**
         * The payload is stored on the fragment here and read back lazily by the payload property
         * through getPayload.
         */
        fun instantiate(payload: WebLotteryPayload): WebLotteryFragment {
            return WebLotteryFragment().addPayload(payload)
        }
    }

    @Inject
    lateinit var drawerHostView: IDrawerHostView

    @Inject
    lateinit var tabbarViewDelegate: ITabbarViewDelegate

    private lateinit var tabbarWidget: TabbarWidget
    private lateinit var webLayout: FrameLayout

    val payload: WebLotteryPayload by getPayload<WebLotteryPayload>()
    override val logTag: String = "WEB_LOTTERY"

    override val viewModelClass: KClass<out ViewModel> = WebLotteryViewModel::class

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.f_web_lottery, container, false)
        tabbarWidget = rootView.findViewById(R.id.tabbar)
        webLayout = rootView.findViewById(R.id.f_web_lottery_layout)

        // The tab bar is wired with PROFILE preselected, sharing this fragment's router, drawer
        // and view model.
        tabbarViewDelegate.setUp(
            tabbarWidget = tabbarWidget,
            router = router,
            drawerHostView = drawerHostView,
            preselectedTab = ITabbarViewDelegate.Tab.PROFILE,
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel,
        )

        return rootView
    }

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(
            title = IStringVO.Resource(R.string.tabbar_item_lottery_title),
        )
    }

    /**
     * Starts each view with the progress bar shown and the web view INVISIBLE, which keeps its
     * layout space while hidden.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy>).value =
            DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Lottery)
        drawerHostView.closeDrawer()

        // The JSON text is spliced into the script as-is, so it must already be a valid JavaScript
        // value, and JSON.stringify turns it back into a string for the page. If the view is not
        // attached when a value arrives, that value is skipped, not queued.
        viewModel.postMessageJson.observe(viewLifecycleOwner) { json ->
            if (webView.isAttachedToWindow) {
                Timber.d("$logTag window.postMessage(JSON.stringify($json), '*');")
                // The script's result is ignored.
                webView.evaluateJavascript("window.postMessage(JSON.stringify($json), '*');") {
                    /* nothing to do */
                }
            }
        }

        viewModel.routingEvent.observe(viewLifecycleOwner) {
            router.openScreen(it)
        }
        // Visibility is only assigned when it differs, so an already shown progress bar or hidden
        // web view is left untouched.
        if (!progressBar.isVisible) {
            progressBar.visibility = View.VISIBLE
        }
        if (!webView.isInvisible) {
            webView.visibility = View.INVISIBLE
        }
    }

    override fun onInitWebView(webView: WebView) {
        // Each URL emission reloads the page, so a new value replaces whatever is currently shown.
        viewModel.url.observe(viewLifecycleOwner) { url ->
            Timber.d("$logTag onInitWebView Opening $payload page: $url")
            webView.loadUrl(url)
        }
    }

    override fun onCreateJavascriptInterfaceData(): MeldalorJavascriptInterfaceData {
        // "android" is the global name the page uses, for example
        // android.webToApplicationMessage(json).
        return MeldalorJavascriptInterfaceData(
            "android",
            meldalorJavascriptInterface = LotteryJavascriptInterface()
        )
    }

    inner class LotteryJavascriptInterface : MeldalorJavascriptInterface() {

        @Deprecated(
            message = "New method is used if future versions",
            replaceWith = ReplaceWith("webToApplicationMessage(json: String)"),
        )
        @JavascriptInterface
        override fun meldalorWebToApplicationMessage(json: String) {
            Timber.d("$logTag android#meldalorWebToApplicationMessage $json")
            // The older entry point forwards to the current one, so both follow the same dispatch.
            webToApplicationMessage(json)
        }

        @JavascriptInterface
        override fun webToApplicationMessage(json: String) {
            Timber.d("$logTag android#webToApplicationMessage $json")

            // Malformed JSON is logged and dropped. A null parse result also ends handling without
            // any action.
            val message = try {
                gson.fromJson<LotteryWebToApplicationMessage>(json, LotteryWebToApplicationMessage::class.java)
            } catch (e: JsonParseException) {
                Timber.w(e, "$logTag android#webToApplicationMessage unparsable message")
                return
            } ?: return
            // Types not listed here fall through the when and are silently ignored.
            when (message.type) {
                "GET_AUTH" -> {
                    viewModel.onGetAuthRequest()
                }

                "REDIRECT" -> {
                    // Only an object payload is handled, since Gson yields a JSON object in an
                    // untyped field as LinkedTreeMap. Any other data shape does nothing.
                    when (val data = message.data) {
                        is LinkedTreeMap<*, *> -> {
                            // A missing url key makes redirectUrl null, and the message is then
                            // dropped.
                            val redirectUrl: String? = data?.get("url") as String?
                            val uri = redirectUrl?.toUri() ?: return
                            val pathSegments = uri.extractSegments()
                            // For example, a URL whose path is /account/verification opens
                            // identification, while /promo goes to intentHandler.
                            if (pathSegments.containsAny("verification", "verification-upgrade")) {
                                viewModel.goToIdent()
                            } else {
                                // The handling subscription is added to onClearDisposables, so it
                                // is disposed when that scope clears.
                                intentHandler.handleUri(uri).subscribe().addTo(rxScopeProvider.onClearDisposables)
                            }
                        }

                        else -> {
                            /* no-op */
                        }
                    }
                }

                "UPDATE_BALANCE" -> {
                    viewModel.updateBalance()
                }

                "CALL_AUTH" -> {
                    // An object payload passes its url, which may be null. Absent or non-object
                    // data signs in with null.
                    when (val data = message.data) {
                        is LinkedTreeMap<*, *> -> {
                            val redirectUrl: String? = data?.get("url") as String?
                            viewModel.signIn(redirectUrl)
                        }

                        else -> {
                            viewModel.signIn(null)
                        }
                    }
                }
            }
        }
    }
}
