/*
 * Shows a loyalty banner as a web page inside a WebView, with a shimmering loader in front until
 * the page says it has loaded. acceptState is the entry point. For a banner with the same promoId
 * and baseUrl it posts updated messages into the page already loaded; for any other banner it
 * loads a new page. The WebViewClient and the JavaScript bridge share state:
 * pendingLastKnownEntity becomes lastKnownEntity in onPageFinished only when no main-frame network
 * error was seen. The bridge's MSG_LOYALTY_BANNER_LOADED message reveals the web view and hides
 * the loader, and short taps forward clickUrl to the registered callback.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners.internal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.loyalty.impl.fon.R
import com.meldalor.loyalty.impl.fon.ui.widget.outline.BannerOutlineProvider
import com.google.gson.Gson
import com.google.gson.JsonParseException

import timber.log.Timber

/**
 * Callers must call setOnBannerClickedCallback before a banner with a clickUrl can be tapped,
 * because the callback is lateinit.
 */
internal open class LoyaltyBannerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseBannerWidget(context, attrs, defStyleAttr) {

    private val loaderView: StyledLoaderWidget
    private val webView: WebView

    /**
     * Starts true and is reset to true by each acceptState. Only onReceivedError sets it false,
     * and onPageFinished reads it to decide whether the load counts.
     */
    private var pageLoadedSuccessfully = true
    /**
     * Banner whose page is known to have loaded. acceptState compares its promoId and baseUrl to
     * choose between messaging the current page and loading a new one.
     */
    private var lastKnownEntity: LoyaltyEntityVO.Banner? = null
    /**
     * Banner whose page load is in flight. A failed load never promotes it, so lastKnownEntity
     * keeps the previous banner for the next comparison.
     */
    private var pendingLastKnownEntity: LoyaltyEntityVO.Banner? = null

    private var appMetaInfo: IAppMetaInfo? = null
    /**
     * Read only on a short tap over a banner with a non-blank clickUrl. Tapping before it is set
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onBannerClickedCallback: (String) -> Unit

    init {
        LayoutInflater.from(context).inflate(R.layout.v_loyalty_entity, this, true)
        setIsClosable(isClosable = false) {}

        loaderView = findViewById(R.id.loader_background_view)
        webView = findViewById(R.id.web_view)

        loaderView.outlineProvider = BannerOutlineProvider()
        loaderView.clipToOutline = true

        webView.settings.domStorageEnabled = true
        // JavaScript must be on for the android bridge object and for the scripts run by
        // evaluateJavascript.
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()

        webView.webViewClient = object : WebViewClient() {
            // This also fires for the about:blank load started after an error. The flag is then
            // already false, so the loader stays up.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (pageLoadedSuccessfully) {
                    lastKnownEntity = pendingLastKnownEntity
                    lastKnownEntity?.also { sendMessage(it) }
                } else {
                    // The page failed to load: keep showing the loader and hide the web view.
                    loaderView.showShimmer(true)
                    webView.isInvisible = true
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                // Only the four network error codes on the main frame count as failure; failing
                // subresources leave the page treated as loaded. Loading about:blank replaces the
                // browser's error page.
                if (request?.isForMainFrame == true && isNetworkError(error?.errorCode)) {
                    pageLoadedSuccessfully = false
                    webView.loadUrl("about:blank")
                }

                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?,
            ) {
                Timber.e("LoyaltyBannerWidget onReceivedHttpAuthRequest host=$host realm=$realm")
                // In debug builds the challenge is answered with the configured credentials, or
                // cancelled when none exist. Otherwise the default WebViewClient handling applies,
                // which cancels the request.
                if (appMetaInfo?.isDebug == true) {
                    val credentials = appMetaInfo?.httpAuthCredentials
                    if (credentials != null) {
                        handler?.proceed(credentials.username, credentials.password)
                    } else {
                        handler?.cancel()
                    }
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm)
                }
            }

            private fun isNetworkError(errorCode: Int?): Boolean =
                when (errorCode) {
                    ERROR_HOST_LOOKUP,
                    ERROR_CONNECT,
                    ERROR_TIMEOUT,
                    ERROR_UNKNOWN,
                    -> true
                    else -> false
                }
        }

        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        webView.apply {
            // Stays hidden until the page posts MSG_LOYALTY_BANNER_LOADED through the bridge.
            isInvisible = true
        }

        loaderView.showShimmer(true)
    }

    fun setOnBannerClickedCallback(onBannerClickedCallback: (String) -> Unit) {
        this.onBannerClickedCallback = onBannerClickedCallback
    }

    fun setAppMetaInfo(appMetaInfo: IAppMetaInfo) {
        this.appMetaInfo = appMetaInfo
    }

    /**
     * Example: a banner with the same promoId and baseUrl as the loaded one only gets its messages
     * posted. If the previous load had failed, the cache is cleared and the URL is loaded again.
     * Any other banner hides the page, shows the loader and loads entity.url.
     */
    fun acceptState(entity: LoyaltyEntityVO.Banner) {
        setClickListener(entity)

        // Captured before the reset, because resetPageLoadedState clears the flag that the new
        // load will be judged by.
        val wasError = !pageLoadedSuccessfully
        resetPageLoadedState()
        if (lastKnownEntity?.promoId == entity.promoId && lastKnownEntity?.baseUrl == entity.baseUrl) {
            Timber.d("Updating loyalty web page")
            sendMessage(entity)
            if (wasError) {
                // Passing false clears only the in-memory cache and keeps the disk files.
                webView.clearCache(false)
                pendingLastKnownEntity = entity
                // A fresh bridge bound to this entity replaces the earlier android object. The
                // page sees it only on the load that follows.
                webView.addJavascriptInterface(AndroidJavascriptInterface(entity), "android")
                webView.loadUrl(entity.url)
            }
        } else {
            Timber.d("Opening loyalty web page: ${entity.url}")
            webView.isInvisible = true
            loaderView.showShimmer(true)
            pendingLastKnownEntity = entity

            webView.addJavascriptInterface(AndroidJavascriptInterface(entity), "android")
            webView.loadUrl(entity.url)
        }
    }

    /**
     * Posts the progress message first, then the welcome message; null fields are skipped.
     */
    private fun sendMessage(entity: LoyaltyEntityVO.Banner) {
        entity.progressMessage?.also {
            Timber.d("LoyaltyBannerWidget#sendMessage progressMessage=$it")
            sendMessage(it)
        }
        entity.welcomeMessage?.also {
            Timber.d("LoyaltyBannerWidget#sendMessage welcomeMessage=$it")
            sendMessage(it)
        }
    }

    private fun sendMessage(message: String) {
        // The message is inserted into the script as a JavaScript expression and stringified
        // there, so it must already be valid JSON or JavaScript text.
        webView.evaluateJavascript("window.postMessage(JSON.stringify($message), '*');") {}
    }

    private fun setClickListener(entity: LoyaltyEntityVO.Banner) {
        val url = entity.clickUrl
        // A null or blank clickUrl removes any earlier listener, so a banner that loses its link
        // stops forwarding taps.
        if (url.isNullOrBlank()) {
            webView.setOnTouchListener(null)
        } else {
            Timber.d("Setting click url: $url")
            // The listener returns true for every event, so the WebView gets no touches (no
            // scrolling or in-page taps) while a click URL is set.
            webView.setOnTouchListener(CheckForClickTouchLister {
                // Debug only: copies the page HTML to the clipboard instead of handling the click
                if (isDebuggable(entity.url)) {
                    webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();") { html: String ->
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("html", html))
                        Toast.makeText(context, "HTML copied to clipboard", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    onBannerClickedCallback(url)
                }
            })
        }
    }

    private fun resetPageLoadedState() {
        pageLoadedSuccessfully = true
    }

    private fun isDebuggable(url: String): Boolean {
        return false
    }

    private inner class AndroidJavascriptInterface(private val entity: LoyaltyEntityVO.Banner) {
        private val gson = Gson()

        @JavascriptInterface
        fun getInitialWelcomeInfo(): String? {
            return entity.welcomeMessageParams
        }

        @JavascriptInterface
        fun getInitialProgressInfo(): String? {
            return entity.progressMessageParams
        }

        @JavascriptInterface
        fun webToApplicationMessage(json: String) {
            Timber.d("LoyaltyBannerWidget#webToApplicationMessage $json")
            val message = try {
                // Malformed JSON is logged and dropped. fromJson can also return null, for example
                // for empty input, and the safe call below then treats it as no load message.
                gson.fromJson(json, LoyaltyFrameWebToApplicationMessage::class.java)
            } catch (e: JsonParseException) {
                Timber.w(e, "LoyaltyBannerWidget#webToApplicationMessage unparsable message")
                return
            }
            // Only this message type is acted on; all other types and the data field are ignored.
            if (message?.type == "MSG_LOYALTY_BANNER_LOADED") {
                webView.post {
                    if (!webView.isVisible) {
                        webView.isVisible = true
                    }
                    loaderView.hideShimmer()
                }
            }
        }
    }

    /** Treats a short press (down followed by up within the time limit) as a click. */
    private class CheckForClickTouchLister(
        val handler: (() -> Unit)? = null,
    ) : View.OnTouchListener {

        /**
         * Time of the last ACTION_DOWN, taken from event.eventTime in uptime milliseconds.
         */
        private var downEventTimeMillis = 0L
        private val MAX_TOUCH_DURATION_MILLIS = 200

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downEventTimeMillis = event.eventTime
                }
                MotionEvent.ACTION_UP -> {
                    // Example: down at 1000 and up at 1150 gives 150, which is at most 200, so the
                    // handler runs; up at 1250 gives 250 and the tap is ignored. Movement is not
                    // checked, so a quick drag also counts.
                    if (event.eventTime - downEventTimeMillis <= MAX_TOUCH_DURATION_MILLIS) {
                        handler?.invoke()
                    }
                }
            }
            return true
        }
    }

    /**
     * Shape that Gson fills from the page's JSON; both fields are nullable because the page may
     * leave them out.
     */
    private data class LoyaltyFrameWebToApplicationMessage(
        val type: String?,
        val data: Any?,
    )

    companion object {
        const val LOG_TAG = "LoyaltyBannerWidget"
    }

}
