/*
 * Shows a web page described by a WebPayload inside a WebView, with the toolbar and side drawer
 * set up from that payload. The view model supplies the URLs to load, the cookies, the messages to
 * post into the page, navigation events and the ticket menu state. The fragment observes each of
 * these on the view lifecycle. Page navigation is caught in shouldOverrideUrlLoading and sent by
 * scheme to other apps, back into this WebView, a separate external web screen or the activity's
 * redirect handler. File picking goes to a delegate created in onCreate, which also receives
 * activity results.
 */
package com.meldalor.core.impl.fon.web.ui.view

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getClipboardManager
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.startActivityIfExists
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.R
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.core.impl.fon.web.ui.viewmodel.TicketButtonState
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
internal class WebFragment : Hilt_WebFragment<IWebViewModel>(), IWebRedirectHandler.Delegator {

    companion object {

        /**
         * The payload is stored in the arguments and read back lazily by the payload property
         * through getPayload.
         */
        fun instantiate(payload: WebPayload) = WebFragment().addPayload(payload)
    }

    /**
     * Stays null until onCreate, so before then activity results are ignored and the file chooser
     * returns false.
     */
    private var webViewFileChooserDelegate: WebViewFileChooserDelegate? = null

    private val payload: WebPayload by getPayload()

    /**
     * Exposed with an out projection; setupUi casts it back to a mutable type to write the value.
     */
    override val drawerMenuItemPolicy: MutableLiveData<out DrawerMenuItemPolicy?> = MutableLiveData()

    /**
     * Looked up from the host activity on every access: throws NullPointerException when detached
     * and ClassCastException when the activity does not implement IWebRedirectHandler.
     */
    override val webRedirectHandler: IWebRedirectHandler
        get() {
            val host = activity
                ?: throw NullPointerException("\"${IWebRedirectHandler::class.java.canonicalName} expected but was \"null\"")
            return host as? IWebRedirectHandler
                ?: throw ClassCastException(
                    "${IWebRedirectHandler::class.java.canonicalName} expected but was ${host.javaClass.canonicalName}"
                )
        }

    @Inject lateinit var drawerHostView: IDrawerHostView

    override val viewModelClass get() = WebViewModel::class
    override val logTag = "WEB_INTERNAL"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate because it takes the router and logTag from the base class.
        webViewFileChooserDelegate = WebViewFileChooserDelegate(router, this, logTag)
    }

    override fun toolbarParams() = ToolbarParams(title = payload.title)

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy?>).value =
            payload.drawerMenuItemPolicy ?: DrawerMenuItemPolicy.Retain
        // A null payload policy falls back to Retain before the drawer is closed.
        drawerHostView.closeDrawer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With PickNew no back icon is set; otherwise back unlocks the drawer, which setupUi had
        // closed, and then pops the screen.
        if (payload.drawerMenuItemPolicy !is DrawerMenuItemPolicy.PickNew) {
            toolbar?.setNavigationIcon(R.drawable.ic_toolbar_back)
            toolbar?.setNavigationOnClickListener {
                drawerHostView.unlockDrawer()
                router.back()
            }
        }
        // Messages that arrive while the WebView is detached are dropped. The data is pasted into
        // the script text unchanged, so it must already be a valid JavaScript expression.
        viewModel.postMessageJson.observe(viewLifecycleOwner) { data ->
            if (webView.isAttachedToWindow) {
                Timber.d("$logTag window.postMessage(JSON.stringify($data), '*');")
                webView.evaluateJavascript("window.postMessage(JSON.stringify($data), '*');") {}
            }
        }
        viewModel.routingEvent.observe(viewLifecycleOwner) {
            router.openScreen(it)
        }
        viewModel.ticketButtonState.observe(viewLifecycleOwner) {
            setTicketButtonState(it)
        }
        // Null colours are skipped, leaving the current colours in place.
        viewModel.uiColor.observe(viewLifecycleOwner) { uiColor ->
            setupUIColor(uiColor ?: return@observe)
        }
    }

    private fun setTicketButtonState(ticketButtonState: TicketButtonState) {
        // The menu is cleared on every state, so repeated Available states never stack duplicate
        // ticket items.
        when (ticketButtonState) {
            TicketButtonState.NotAvailable -> {
                toolbar?.menu?.clear()
            }
            is TicketButtonState.Available -> {
                toolbar?.menu?.clear()
                toolbar?.inflateMenu(R.menu.m_web)
                toolbar?.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.action_ticket -> {
                            // The ticket screen opens with its config copied to use this
                            // fragment's role.
                            router.openScreen(ticketButtonState.payload) { config ->
                                config.copy(role = role)
                            }
                            true
                        }
                        else -> false
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewFileChooserDelegate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onInitWebView(webView: WebView) {
        Timber.d("Opening web page: ${payload.url}")
        // The first load goes through loadUrl, which builds the URL and sets cookies. Later URLs
        // from viewModel.url are loaded directly, without either step.
        loadUrl(payload.url)
        viewModel.onLoadUrl(payload.url)
        viewModel.url.observe(viewLifecycleOwner) { url ->
            Timber.d("$logTag onInitWebView Opening $payload page: $url")
            webView.loadUrl(url)
            viewModel.onLoadUrl(url)
            // Debug builds copy each loaded URL to the clipboard, labelled with the payload's
            // string form.
            if (appMetaInfo.isDebug) {
                requireContext().getClipboardManager().setPrimaryClip(ClipData.newPlainText(payload.toString(), url))
            }
        }
    }

    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        // Runs after every finished page, so each new document gets its own listener, which passes
        // message data to the page object named android.
        webView.loadUrl("javascript:(function() {window.parent.addEventListener ('message', function(event) { android.webToApplicationMessage(event.data)})})()")
    }

    override fun onShowWebViewFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        super.onShowWebViewFileChooser(filePathCallback, fileChooserParams)
        return webViewFileChooserDelegate?.showFileChooser(filePathCallback, fileChooserParams) ?: false
    }

    /**
     * A null uri has no scheme, so it reaches onOtherUriScheme, which returns false.
     */
    override fun shouldOverrideUrlLoading(uri: Uri?) = when (uri?.scheme) {
        "tg" -> onTgUriScheme(uri)
        "mailto" -> onEmailUriScheme(uri)
        else -> onOtherUriScheme(uri)
    }

    private fun onTgUriScheme(uri: Uri?): Boolean {
        // The first tg link only marks the view model as redirected; later ones open in an
        // external app. Returning true keeps the WebView from loading any tg URI.
        if (viewModel.wasRedirected.value == true) {
            requireContext().startActivityIfExists(Intent(Intent.ACTION_VIEW).apply {
                data = uri
            })
        } else {
            viewModel.setRedirected()
        }
        return true
    }

    private fun onEmailUriScheme(uri: Uri?): Boolean {
        val email = uri.toString().substringAfter("mailto:")
        val recipients = arrayOf(email)
        return requireContext().startActivityIfExists(Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, recipients)
        })
    }

    private fun onOtherUriScheme(uri: Uri?): Boolean {
        val url = Uri.parse(payload.url)
        // Compared with the payload's starting URL, not with the page currently shown.
        val alreadyVisitedPage = viewModel.isRedirectOnSamePage(url, uri)
        return if (!alreadyVisitedPage && uri != null) {
            // Web URIs that pass the SSL check load in this WebView and others open in a separate
            // external web screen; both return true. Other URIs use the handler's own result.
            if (webRedirectHandler.checkUriIsWeb(uri)) {
                if (viewModel.checkSchemeIsSSL(uri)) {
                    loadUrl(uri.toString())
                } else {
                    router.openScreen(WebPayload.external(uri.toString()))
                }
                true
            } else {
                webRedirectHandler.handleWebRedirect(uri)
            }
        } else {
            // Returning false lets the WebView load the URI itself.
            false
        }
    }

    private fun loadUrl(url: String) {
        // When constructWebViewUrl returns null nothing loads. Cookies are set before the load so
        // the request carries them.
        viewModel.constructWebViewUrl(url)?.let {
            val cookieManager = CookieManager.getInstance()
            viewModel.setCookiesForUrl(cookieManager, it)
            Timber.d("$logTag WebFragment::loadUrl: $it")
            webView.loadUrl(it)
        }
    }
}
