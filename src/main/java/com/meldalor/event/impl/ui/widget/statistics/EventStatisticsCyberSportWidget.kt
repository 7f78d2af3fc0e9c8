/*
 * Hosts a statistics page in a WebView inside this frame and sends it settings through
 * window.postMessage. setViewObject loads a URL only when it differs from the previous one, and it
 * queues an event-type message and a language message as JSON. The queue is drained by
 * handlePostMessages once onPageFinished marks the page loaded, and only while the WebView is
 * attached. After each page finish the offset observer is registered with observeForever, so each
 * value of the requested offset LiveData sets the page body's bottom margin. A gesture detector
 * watches the WebView's touches so that vertical scrolls stop the parent from intercepting them.
 */
package com.meldalor.event.impl.ui.widget.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.pxToDip
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.google.gson.Gson

import java.util.LinkedList

import timber.log.Timber

@SuppressLint("CustomViewStyleable", "SetJavaScriptEnabled", "ClickableViewAccessibility")
class EventStatisticsCyberSportWidget : FrameLayout {

    /**
     * Prefix added to every log line written by this widget and its inner clients.
     */
    private val logTag: String by lazy {
        "STATISTICS_CYBER_WEB_INTERNAL"
    }

    private val progressBar: View
    private val webView: WebView
    /**
     * Starts as an empty MutableLiveData so the removeObserver calls in detach and page finish
     * have a target before requestedOffset(...) supplies the real source.
     */
    private var requestedOffset: LiveData<Int> = MutableLiveData()
    /**
     * A single observer instance is used, so each remove-then-observe pair leaves it registered at
     * most once.
     */
    private val offsetObserver = OffsetObserver()

    private var uiEventCallback: ((EventIncomingUiEvent) -> Unit)? = null

    /**
     * Last applied view object; only its url is compared against the next one to decide whether to
     * reload.
     */
    private var viewObject: EventStatisticsCyberSportVO? = null

    /**
     * Read only when the page asks for HTTP authentication.
     */
    private var appMetaInfo: IAppMetaInfo? = null

    private val gson: Gson = Gson()

    /**
     * FIFO of JSON strings waiting for the page; an entry leaves the queue only when it is posted.
     */
    private val postMessageQueue = LinkedList<String>()

    /**
     * Cleared when a new URL is loaded and set in onPageFinished; decides whether enqueueMessage
     * posts at once or waits.
     */
    private var isPageLoaded = false

    /**
     * Messages are appended at the tail, so they reach the page in the order they were enqueued;
     * when the page is loaded, the whole queue is flushed, not just this entry.
     */
    private fun enqueueMessage(json: String) {
        postMessageQueue.addLast(json)
        if (isPageLoaded) {
            handlePostMessages()
        }
    }

    private val gestureDetector: GestureDetector

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the layout's views become children of this frame and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.v_event_statistics_cyber_widget, this, true)
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        // The touch listener set here uses gestureDetector, which is assigned just below; the
        // listener only runs on touch events, after construction has finished.
        initWebView(webView)
        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            // These return values have no effect on touch handling, because the touch listener
            // returns the frame's own onTouchEvent result instead.
            override fun onDown(event: MotionEvent?): Boolean {
                return false
            }

            override fun onShowPress(event: MotionEvent?) {

            }

            override fun onSingleTapUp(event: MotionEvent?): Boolean {
                // A tap lets the parent intercept touches again.
                parent.requestDisallowInterceptTouchEvent(false);
                return false
            }

            override fun onScroll(downEvent: MotionEvent?, moveEvent: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                // Any nonzero vertical distance, e.g. distanceY = 3.5, asks the parent chain not
                // to intercept, so a scrolling container does not take over the gesture; a purely
                // horizontal move with distanceY = 0 leaves interception unchanged.
                if (distanceY != 0f) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return false
            }

            override fun onLongPress(event: MotionEvent?) {

            }

            override fun onFling(downEvent: MotionEvent?, moveEvent: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                return false
            }
        })
    }

    /**
     * If the url is the same as before, nothing is reloaded and no messages are queued, but the
     * new object is still stored. A null url loads nothing, and a later non-null url then counts
     * as a change.
     */
    fun setViewObject(viewObject: EventStatisticsCyberSportVO) {
        Timber.d("$logTag setViewObject $viewObject")

        if (viewObject.url != null) {
            if (this.viewObject?.url != viewObject.url) {
                // Clearing the flag before loadUrl keeps the two messages below in the queue until
                // the new page finishes, instead of posting them into the page being replaced.
                isPageLoaded = false
                webView.loadUrl(viewObject.url)
                // A null isLive is sent as false.
                enqueueEventTypePostMessage(viewObject.isLive)
                enqueueLangPostMessage(viewObject.lang)
            }
        }
        this.viewObject = viewObject
    }

    fun requestedOffset(requestedOffset: LiveData<Int>) {
        // Only detaches the observer from the old source; the new source is observed after the
        // next page finish, or on attach when a page is already loaded.
        this.requestedOffset.removeObserver(offsetObserver)
        this.requestedOffset = requestedOffset
    }

    fun setAppMetaInfo(appMetaInfo: IAppMetaInfo) {
        this.appMetaInfo = appMetaInfo
    }

    /**
     * Passing null clears the callback.
     */
    fun uiEventCallback(callback: ((EventIncomingUiEvent) -> Unit)?) {
        uiEventCallback = callback
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(
        webView: WebView,
    ) {
        webView.settings.applySettings()
        webView.setBackgroundColor(Color.TRANSPARENT)
        // Method references make the client call this widget's onPageFinished and
        // shouldOverrideUrlLoading.
        val webViewClient = CustomWebViewClient(::onPageFinished, ::shouldOverrideUrlLoading)
        webView.webViewClient = webViewClient
        webView.webChromeClient = CustomWebChromeClient(webView, webViewClient)

        // The detector only observes the event; when the frame's own onTouchEvent returns false,
        // the WebView also handles the event.
        webView.setOnTouchListener(View.OnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            super.onTouchEvent(event)
        })

        CookieManager.getInstance().apply {
            // Allows third-party cookies for this WebView.
            setAcceptThirdPartyCookies(webView, true)
        }
    }

    /**
     * The WebView is paused before the superclass detaches. The offset observer is removed
     * afterwards.
     */
    override fun onDetachedFromWindow() {
        webView.onPause()
        super.onDetachedFromWindow()
        requestedOffset.removeObserver(offsetObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        webView.onResume()
        // A loaded page gets the offset observer back that detaching removed.
        if (isPageLoaded) requestedOffset.observeForever(offsetObserver)
    }

    private fun enqueueEventTypePostMessage(isLive: Boolean?) {
        val json = gson.toJson(
            mapOf(
                "type" to "isLiveMessage",
                "isLive" to (isLive ?: false)
            )
        )
        enqueueMessage(json)
    }

    private fun enqueueLangPostMessage(lang: String?) {
        val json = gson.toJson(
            mapOf(
                "type" to "changeLang",
                "lang" to lang
            )
        )
        enqueueMessage(json)
    }

    private fun enqueueHeightPostMessage() {
        val json = gson.toJson(
            mapOf(
                "type" to "heightChanged",
                "height" to webView.height
            )
        )
        enqueueMessage(json)
    }

    private fun handlePostMessages() {
        // While detached, messages stay queued until a later call made while the WebView is
        // attached.
        if (webView.isAttachedToWindow){
            while (postMessageQueue.isNotEmpty()){
                val message = postMessageQueue.pop()
                Timber.d("$logTag postMessage $message")
                // Each JSON object is placed into the script as a literal, stringified and posted
                // to the page's own window with target origin '*', e.g.
                // {"type":"changeLang","lang":"en"}.
                webView.evaluateJavascript("window.postMessage(JSON.stringify($message), '*');") {}
            }
        }
    }

    /**
     * Returns false for every URL, so the WebView loads each navigation itself.
     */
    internal fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
        return false
    }

    internal fun onPageFinished(url: String?) {
        // The first finished page hides the spinner and reveals the WebView.
        if (!progressBar.isGone) {
            progressBar.visibility = GONE
        }
        if (!webView.isVisible) {
            webView.visibility = VISIBLE
        }
        isPageLoaded = true
        handlePostMessages()
    }

    private inner class CustomWebChromeClient(
        private val webView: WebView,
        private val webViewClient: WebViewClient,
    ) : WebChromeClient() {
        override fun getDefaultVideoPoster(): Bitmap {
            // When the platform gives no poster, a 1×1 bitmap is returned so the non-null return
            // type holds.
            return super.getDefaultVideoPoster() ?: Bitmap.createBitmap(
                1, 1,
                Bitmap.Config.RGB_565
            )
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Timber.d("$logTag onConsoleMessage ${consoleMessage?.sourceId()} ${consoleMessage?.lineNumber()} ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }

    }

    private inner class CustomWebViewClient(
        private val onPageFinishedCallback: (String?) -> Unit,
        private val shouldOverrideUrlLoadingCallback: (Uri?) -> Boolean,
    ) : WebViewClient() {

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // If the callback throws, the exception is logged and the default decision is used.
            return try {
                shouldOverrideUrlLoadingCallback(request?.url)
            } catch (e: Exception) {
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return try {
                // The string URL is parsed, so both overloads share one callback.
                shouldOverrideUrlLoadingCallback(url?.let { Uri.parse(it) })
            } catch (e: Exception) {
                Timber.e(e)
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Timber.d("$logTag onPageStarted url=$url")
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            Timber.d("$logTag onPageFinished url=$url")
            onPageFinishedCallback(url)
            // Removing before observing keeps one registration across repeated finishes such as
            // reloads; observeForever also delivers the current value at once if one is set.
            requestedOffset.removeObserver(offsetObserver)
            requestedOffset.observeForever(offsetObserver)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            Timber.d("$logTag onLoadResource url=$url")
            super.onLoadResource(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            Timber.e(
                "$logTag" +
                        " onReceivedError request=${request?.url}" +
                        " error=${error?.description}"
            )
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Timber.e("$logTag onReceivedSslError error=$error")
            super.onReceivedSslError(view, handler, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            Timber.e(
                "$logTag onReceivedHttpError request=${request?.url}" +
                        " errorResponse=${errorResponse?.statusCode}" +
                        "/${errorResponse?.reasonPhrase}"
            )
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            // Only debug builds answer with the stored credentials, and if none are stored the
            // handler is not called; otherwise the default behaviour applies.
            if (appMetaInfo?.isDebug == true) {
                appMetaInfo?.httpAuthCredentials?.let {
                    handler?.proceed(it.username, it.password)
                }
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }
    }

    private inner class OffsetObserver : Observer<Int> {

        override fun onChanged(px: Int) {
            // The pixel value is converted with pxToDip, and that result is written as a CSS px
            // bottom margin on the page body.
            val dp = context.pxToDip(px)
            Timber.d("$logTag setOffset ${px}px")
            webView.evaluateJavascript("(function(){ document.body.style.marginBottom = '${dp}px'})();") {}
        }
    }

    companion object {

        /**
         * Returns the same settings object; JavaScript must be enabled for the postMessage and
         * margin scripts to run. DOM storage, a utf-8 default encoding and multiple-window support
         * are also turned on.
         */
        private fun WebSettings.applySettings(): WebSettings {
            domStorageEnabled = true
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            setSupportMultipleWindows(true)
            return this
        }

    }
}
