/*
 * Shows a promo web page for the promo id carried in this fragment's payload, switching between
 * loading, error and page states as the view model emits them. The view model is asked to resolve
 * the promo from the WebView init hook, and the resulting LoyaltyWebVO supplies the toolbar title,
 * the URL and an optional UI color. Links the base class does not handle are either left to the
 * WebView, loaded in place, opened on an external web screen, or passed to the host activity's
 * redirect handler. Messages go both ways: a script added after each page load relays window
 * message events to the "android" JavaScript interface, and JSON from the view model is posted
 * back into the page.
 */
package com.meldalor.loyalty.impl.fon.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.DefaultMeldalorJavascriptInterface
import com.meldalor.core.impl.fon.web.ui.view.MeldalorJavascriptInterfaceData
import com.meldalor.core.impl.fon.web.ui.view.WebViewFileChooserDelegate
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.impl.fon.web.ui.viewmodel.TicketButtonState
import com.meldalor.core.impl.fon.web.ui.viewmodel.vo.LoyaltyWebVO
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.loyalty.api.ui.data.PromosWebPayload
import com.meldalor.loyalty.impl.fon.R
import com.meldalor.loyalty.impl.fon.ui.viewmodel.IPromosWebViewModel
import com.meldalor.loyalty.impl.fon.ui.viewmodel.PromosWebViewModel
import com.meldalor.top.api.ui.data.TopPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
internal class PromosWebFragment :
    Hilt_PromosWebFragment<IPromosWebViewModel>(),
    IWebRedirectHandler.Delegator {

    companion object {

        /**
         * Attaches the payload so the delegated payload property can read it back; its promoID is
         * what onInitWebView resolves.
         */
        fun instantiate(payload: PromosWebPayload): PromosWebFragment {
            return PromosWebFragment().addPayload(payload)
        }
    }

    @Inject
    lateinit var appFeatures: IAppFeatures

    @Inject
    lateinit var drawerHostView: IDrawerHostView

    private val payload: PromosWebPayload by getPayload()

    override val logTag = "WEB_PROMOS"

    /**
     * Nothing in this class ever sets a value, so it stays empty.
     */
    override val drawerMenuItemPolicy: MutableLiveData<out DrawerMenuItemPolicy> = MutableLiveData()

    /**
     * Resolved on every access, not cached: it throws NullPointerException while the fragment has
     * no activity and ClassCastException if the activity does not implement IWebRedirectHandler.
     */
    override val webRedirectHandler: IWebRedirectHandler
        get() {
            val activity = activity
                ?: throw NullPointerException(
                    "\"${IWebRedirectHandler::class.java.canonicalName} expected but was \"null\""
                )
            return activity as? IWebRedirectHandler
                ?: throw ClassCastException(
                    "${IWebRedirectHandler::class.java.canonicalName} expected but was ${activity.javaClass.canonicalName}"
                )
        }

    /**
     * Nullable because it is built in onCreate; every use goes through a safe call.
     */
    private var webViewFileChooserDelegate: WebViewFileChooserDelegate? = null

    override val viewModelClass: KClass<out ViewModel> = PromosWebViewModel::class

    override fun toolbarParams(): ToolbarParams {
        // The empty title is replaced by the promo title once a LoyaltyWebVO arrives.
        return ToolbarParams(
            title = "",
        )
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_toolbar_back)
            // Back unlocks the drawer that setupUi closes, then leaves the screen.
            setNavigationOnClickListener {
                drawerHostView.unlockDrawer()
                router.back()
            }
        }
        drawerHostView.closeDrawer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webViewFileChooserDelegate = WebViewFileChooserDelegate(router, this, logTag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each branch sets all the views it covers explicitly, and the visibility checks only skip
        // redundant writes. In the error state the WebView is made INVISIBLE rather than GONE, so
        // it keeps its layout space.
        viewModel.loyaltyEntity.observe(viewLifecycleOwner) { loyaltyEntity ->
            when (loyaltyEntity) {
                is LoyaltyWebVO -> {
                    toolbar?.title = loyaltyEntity.title
                    // Called on every LoyaltyWebVO emission, including the value LiveData
                    // re-delivers to a new view, so the page reloads when the view is recreated.
                    loadUrl(loyaltyEntity.url)

                    if (!progressBar.isGone) progressBar.visibility = View.GONE
                    if (!problemStateWidget.isGone) problemStateWidget.visibility = View.GONE
                    if (!webView.isVisible) webView.visibility = View.VISIBLE
                    loyaltyEntity.uiColor?.let(this::setupUIColor)
                }

                is ProblemStateVO -> {
                    problemStateWidget.also {
                        it.acceptState(loyaltyEntity)
                        // Retry opens the top screen instead of resolving the promo again.
                        it.setOnRetryCallback {
                            router.openScreen(payload = TopPayload())
                        }
                        problemStateWidget.afterPropsSets()
                    }
                    if (!progressBar.isGone) progressBar.visibility = View.GONE
                    if (!problemStateWidget.isVisible) problemStateWidget.visibility = View.VISIBLE
                    if (!webView.isInvisible) webView.visibility = View.INVISIBLE
                }

                is LoadingVO -> {
                    // Only the loading branch also hides customViewContainer.
                    progressBar.acceptState(appMetaInfo.appVariant)
                    if (!progressBar.isVisible) progressBar.visibility = View.VISIBLE
                    if (!problemStateWidget.isGone) problemStateWidget.visibility = View.GONE
                    if (!webView.isGone) webView.visibility = View.GONE
                    if (!customViewContainer.isGone) customViewContainer.visibility = View.GONE
                }
            }
        }

        viewModel.ticketButtonState.observe(viewLifecycleOwner, this::setTicketButtonState)

        viewModel.postMessageJson.observe(viewLifecycleOwner) {
            // A value that arrives while the WebView is detached is not posted.
            if (webView.isAttachedToWindow) {
                Timber.d("$logTag window.postMessage(JSON.stringify(${it}), '*');")
                // The value goes into the script unquoted, so it must already be a JavaScript
                // expression such as an object literal. JSON.stringify turns it into the string
                // the page's message listener receives, and '*' allows any target origin.
                webView.evaluateJavascript("window.postMessage(JSON.stringify(${it}), '*');") { }
            }
        }
    }

    /**
     * Returning true stops the WebView from loading the URI itself.
     */
    override fun shouldOverrideUrlLoading(uri: Uri?): Boolean =
        if (!super.shouldOverrideUrlLoading(uri)) {
            onOtherUriScheme(uri)
        } else {
            true
        }

    private fun onOtherUriScheme(uri: Uri?): Boolean {
        // A null URI or a same-page redirect returns false, so the WebView loads it normally.
        // Otherwise, a web URI the view model reports as SSL is loaded in place, another web URI
        // opens an external web screen, and any other scheme returns whatever the activity's
        // handler returns.
        val isRedirect = viewModel.isRedirectOnSamePage(uri)
        return if (uri != null && !isRedirect) {
            when {
                webRedirectHandler.checkUriIsWeb(uri) -> {
                    if (viewModel.checkSchemeIsSSL(uri)) {
                        loadUrl(uri.toString())
                    } else {
                        router.openScreen(WebPayload.external(uri.toString()))
                    }
                    true
                }

                else -> webRedirectHandler.handleWebRedirect(uri)
            }
        } else {
            false
        }
    }

    private fun setTicketButtonState(ticketButtonState: TicketButtonState) {
        // Clearing before inflating keeps repeated Available emissions from stacking duplicate
        // menu items. The ticket screen is opened with its config copied to carry this fragment's
        // role.
        if (ticketButtonState is TicketButtonState.Available) {
            toolbar?.menu?.clear()
            toolbar?.inflateMenu(R.menu.m_web)
            toolbar?.setOnMenuItemClickListener {
                if (it.itemId == R.id.action_ticket) {
                    router.openScreen(ticketButtonState.payload) { config ->
                        config.copy(role = role)
                    }
                    true
                } else {
                    false
                }
            }
        } else if (ticketButtonState == TicketButtonState.NotAvailable) {
            toolbar?.menu?.clear()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the delegate hand a pending file choice back to the page.
        webViewFileChooserDelegate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onInitWebView(webView: WebView) {
        // Promo resolution starts from this WebView hook, not from onViewCreated.
        viewModel.resolveLoyalty(payload.promoID)
    }

    override fun onShowWebViewFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        super.onShowWebViewFileChooser(filePathCallback, fileChooserParams)
        // Comparing with true turns a missing delegate into false, which tells the WebView no
        // chooser is being shown. The result of the super call is ignored.
        return webViewFileChooserDelegate?.showFileChooser(filePathCallback, fileChooserParams) == true
    }

    /**
     * Runs after every finished load. For a top-level page window.parent is the window itself, so
     * each message event's data is passed to webToApplicationMessage on the interface registered
     * as "android".
     */
    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        // Forwards messages posted by the page to the native "android" JavaScript interface
        webView.loadUrl(
            "javascript:(function() {" +
                "window.parent.addEventListener ('message', function(event) { android.webToApplicationMessage(event.data)})" +
                "})()"
        )
    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun onCreateJavascriptInterfaceData(): MeldalorJavascriptInterfaceData {
        // The name must match the "android" object the onPageFinished script calls.
        return MeldalorJavascriptInterfaceData(
            name = "android",
            meldalorJavascriptInterface = DefaultMeldalorJavascriptInterface(
                context = requireContext(),
                viewModel = viewModel,
                gson = gson,
                router = router,
                intentHandler = intentHandler,
                logTag = logTag
            )
        )
    }
}
