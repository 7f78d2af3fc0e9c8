/*
 * Shows a tournaments web page in a WebView, with a tab bar, the drawer and a toolbar around it.
 * Page URLs go one way only: onInitWebView observes viewModel.url and loads each value, and both
 * the start URL (payload.url) and the info menu's infoUrl are sent through viewModel.loadUrl.
 * Outgoing messages from the view model are injected with window.postMessage. Incoming messages
 * arrive through TournamentsJavascriptInterface, and REDIRECT requests are handed to
 * intentHandler.
 */
package com.meldalor.tournaments.impl.ui.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.impl.fon.web.ui.view.MeldalorJavascriptInterface
import com.meldalor.core.impl.fon.web.ui.view.MeldalorJavascriptInterfaceData
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.feature.tournaments.impl.R
import com.meldalor.tournaments.api.ui.data.WebTournamentsPayload
import com.meldalor.tournaments.impl.ui.viewmodel.IWebTournamentsViewModel
import com.meldalor.tournaments.impl.ui.viewmodel.WebTournamentsViewModel
import com.google.gson.JsonParseException
import com.google.gson.internal.LinkedTreeMap
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
class WebTournamentsFragment :
    Hilt_WebTournamentsFragment<IWebTournamentsViewModel>() {

    @Inject lateinit var drawerHostView: IDrawerHostView

    @Inject lateinit var tabbarViewDelegate: ITabbarViewDelegate

    override val logTag: String = "WEB_TOURNAMENTS"

    override val viewModelClass: KClass<out ViewModel> = WebTournamentsViewModel::class

    /**
     * Read once and then cached; throws if the arguments are missing or have no "payload" entry.
     */
    val payload: WebTournamentsPayload by lazy {
        arguments?.getParcelable<WebTournamentsPayload>("payload") ?: throw UninitializedPropertyAccessException(
            WebTournamentsPayload::class.java.canonicalName + " missing"
        )
    }
    private lateinit var tabbarWidget: TabbarWidget

    private lateinit var webLayout: FrameLayout

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.f_web_tournaments, container, false)
        tabbarWidget = view.findViewById(R.id.tabbar)
        webLayout = view.findViewById(R.id.f_web_tournaments_layout)
        // The tab bar shows PROFILE as the selected tab on this screen.
        tabbarViewDelegate.setUp(
            tabbarWidget = tabbarWidget,
            router = router,
            drawerHostView = drawerHostView,
            preselectedTab = ITabbarViewDelegate.Tab.PROFILE,
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel
        )
        return view
    }

    /**
     * The tournament menu, and so its info item, is added only when payload.infoUrl is set.
     */
    override fun toolbarParams(): ToolbarParams {
        return if (payload.infoUrl != null) {
            ToolbarParams(
                title = IStringVO.Resource(R.string.web_tournaments_toolbar_title),
                menuId = R.menu.m_tournament_menu
            )
        } else {
            ToolbarParams(
                title = IStringVO.Resource(R.string.web_tournaments_toolbar_title)
            )
        }
    }

    /**
     * The info item returns true even when infoUrl is null. Any other item returns false so other
     * handlers can take it.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        R.id.m_tournament_info -> {
            val infoUrl = payload.infoUrl
            if (infoUrl != null) viewModel.loadUrl(infoUrl)
            true
        }
        else -> false
    }

    @Suppress("DEPRECATION")
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy?>).value = DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Tournaments)
        drawerHostView.closeDrawer()
        // Forwards messages from the view model to the page
        viewModel.postMessageJson.observe(viewLifecycleOwner, { json ->
            if (webView.isAttachedToWindow) {
                // json is pasted in as a JavaScript expression, so it must be a valid literal. For
                // {"a":1} this gives window.postMessage(JSON.stringify({"a":1}), '*'), and the
                // page receives the string.
                val cmd = "window.postMessage(JSON.stringify($json), '*');"
                Timber.d("$logTag $cmd")
                webView.evaluateJavascript(cmd, ValueCallback {})
            }
        })
        viewModel.routingEvent.observe(viewLifecycleOwner, { router.openScreen(it) })
        // The progress bar is shown and the WebView kept INVISIBLE, so it keeps its layout space
        // but is not drawn.
        if (!progressBar.isVisible) progressBar.visibility = View.VISIBLE
        if (!webView.isInvisible) webView.visibility = View.INVISIBLE
    }

    override fun onInitWebView(webView: WebView) {
        // The observer is attached before the first loadUrl request, so every URL value, later
        // infoUrl ones too, loads into this same WebView.
        viewModel.url.observe(viewLifecycleOwner, { url ->
            Timber.d("$logTag onInitWebView Opening $payload page: $url")
            webView.loadUrl(url)
        })
        viewModel.loadUrl(payload.url)
    }

    /**
     * Puts the interface on the page's JavaScript under the name "android".
     */
    override fun onCreateJavascriptInterfaceData(): MeldalorJavascriptInterfaceData =
        MeldalorJavascriptInterfaceData("android", TournamentsJavascriptInterface())

    /**
     * Back is always handled here by going back through the router.
     */
    override fun handleBackPressed(): Boolean {
        router.back()
        return true
    }

    inner class TournamentsJavascriptInterface : MeldalorJavascriptInterface() {
        @JavascriptInterface
        override fun webToApplicationMessage(json: String) {
            Timber.d("$logTag android#webToApplicationMessage $json")
            val message = try {
                gson.fromJson(json, TournamentsWebToApplicationMessage::class.java)
            } catch (e: JsonParseException) {
                Timber.w(e, "$logTag android#webToApplicationMessage unparsable message")
                // Malformed JSON is logged and ignored. A null result, as Gson gives for empty
                // input, also returns.
                return
            } ?: return
            val type = message.type
            // Only redirect requests carrying a "url" entry are handled
            if (type == "REDIRECT") {
                val data = message.data
                // Gson turns an untyped JSON object into a LinkedTreeMap. For example,
                // {"type":"REDIRECT","data":{"url":"…"}} yields that url, while a missing data or
                // url entry means nothing is handled.
                val url = (data as? LinkedTreeMap<*, *>)?.get("url") as String?
                val uri = if (url != null) Uri.parse(url) else null
                // The subscription is added to onClearDisposables, so it is disposed together with
                // that scope.
                if (uri != null) intentHandler.handleUri(uri).subscribe().addTo(rxScopeProvider.onClearDisposables)
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with its payload attached through addPayload.
         */
        fun instantiate(payload: WebTournamentsPayload): WebTournamentsFragment {
            return WebTournamentsFragment().addPayload(payload)
        }
    }

}
