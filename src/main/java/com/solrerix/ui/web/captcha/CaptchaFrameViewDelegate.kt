/*
 * Hosts a web captcha in a WebView and reports its lifecycle to the host through the constructor
 * callbacks. reloadCaptchaFrame fetches the captcha URL data off the UI thread, then loadCaptcha
 * loads the page and arms a 10-second timeout. Messages from the page's JavaScript arrive through
 * a bridge object, are parsed on the UI thread, and drive the loader, the resolve and close
 * callbacks, and cancelling the timeout. Main-frame network, HTTP and SSL errors and the timeout
 * all go through notifyMainFrameLoadingError, which reports one error per load. The app replies to
 * the page with postCaptchaUpdate, and destroy cancels the timeout, clears subscriptions and
 * destroys the WebView.
 */
package com.solrerix.ui.web.captcha

import android.graphics.Color
import android.net.http.SslError
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solrerix.core.common.data.UrlData
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import com.solrerix.ui.web.captcha.model.CaptchaFrameApplicationToWebData
import com.solrerix.ui.web.captcha.model.CaptchaFrameApplicationToWebMessage
import com.solrerix.ui.web.captcha.model.CaptchaFrameMessageType
import com.solrerix.ui.web.captcha.model.CaptchaFrameWebToApplicationMessage
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The use case result is observed on schedulersProvider.uiScheduler, and bridge messages and the
 * timeout run through the WebView's own post queue.
 */
class CaptchaFrameViewDelegate(
    private val webView: WebView,
    private val appMetaInfo: IAppMetaInfo,
    private val getWebCaptchaUrlDataRxUC: IGetWebCaptchaUrlDataRxUC,
    private val schedulersProvider: ISchedulerProvider,
    private val showLoader: () -> Unit,
    private val hideLoader: () -> Unit,
    private val onCaptchaResolved: (captchaBody: JsonObject) -> Unit,
    private val onCaptchaClosed: () -> Unit,
    private val onCaptchaError: (error: IErrorData) -> Unit,
    private val logTag: String,
) {

    private val gson = Gson()
    private val disposables = CompositeDisposable()
    /**
     * Set once an error has been reported for the current load, so later main-frame errors of that
     * load are dropped; only loadCaptcha clears it. For example, an HTTP error followed by a
     * network error for the same page yields a single onCaptchaError.
     */
    private var isMainFrameLoadingFailed = false
    /**
     * True only between scheduling and cancelling the timeout; the runnable checks it, so a run
     * that was already dequeued when the timeout was cancelled does nothing.
     */
    private var isWaitingForCaptchaReady = false

    /**
     * Runs CAPTCHA_LOADING_TIMEOUT_MS after loadCaptcha unless a CAPTCHA_LOADED, CAPTCHA_RESOLVED
     * or CAPTCHA_CLOSED message or a reported error cancels it first.
     */
    private val captchaLoadingTimeoutRunnable = Runnable {
        if (isWaitingForCaptchaReady) {
            notifyMainFrameLoadingError(SocketTimeoutException("Captcha loading timed out"))
        }
    }

    init {
        initWebView()
    }

    /**
     * Same as reloadCaptchaFrame.
     */
    fun loadInitialCaptchaFrame() {
        reloadCaptchaFrame()
    }

    /**
     * Success moves on to loadCaptcha with the loader still shown. An Error result or a stream
     * error hides the loader and reports directly, without touching isMainFrameLoadingFailed. Each
     * call adds a new subscription, so calling again while one is pending leaves both active.
     */
    fun reloadCaptchaFrame() {
        showLoader()
        getWebCaptchaUrlDataRxUC
            .invoke()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe(
                { result ->
                    when (result) {
                        is FallibleInstance.Error -> {
                            hideLoader()
                            onCaptchaError(result.errorData)
                        }
                        is FallibleInstance.Success -> loadCaptcha(urlData = result.instance)
                    }
                },
                { error ->
                    hideLoader()
                    onCaptchaError(ErrorData.fromException(error))
                },
            )
            .addTo(disposables)
    }

    fun postCaptchaUpdate(message: CaptchaFrameApplicationToWebMessage) {
        // Not attached to a window: the message is dropped silently, with no retry.
        if (!webView.isAttachedToWindow) {
            return
        }

        // The Gson JSON is spliced into the script as an object literal and re-stringified, so the
        // page receives a string via window.postMessage addressed to any origin; the evaluation
        // result is ignored.
        val json = gson.toJson(message)
        Timber.d("$logTag window.postMessage(JSON.stringify($json), '*');")
        webView.evaluateJavascript("window.postMessage(JSON.stringify($json), '*');") { }
    }

    fun postCaptchaUpdate(needUpdate: Boolean, errorMessage: String? = null) {
        postCaptchaUpdate(
            CaptchaFrameApplicationToWebMessage(
                data = CaptchaFrameApplicationToWebData(
                    needUpdate = needUpdate,
                    errorMessage = errorMessage,
                ),
            ),
        )
    }

    /**
     * clear disposes the current subscriptions; after WebView.destroy the WebView cannot be used
     * again.
     */
    fun destroy() {
        cancelCaptchaLoadingTimeout()
        disposables.clear()
        webView.destroy()
    }

    /**
     * Returns true when the press was consumed by navigating back in the WebView history; false
     * leaves handling to the caller.
     */
    fun handleBackPressed(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    private fun loadCaptcha(urlData: UrlData) {
        // Reset before loading so errors of this new load can be reported even if the previous
        // load failed.
        isMainFrameLoadingFailed = false
        showLoader()
        scheduleCaptchaLoadingTimeout()
        Timber.d("$logTag loadUrl url=${urlData.fullUrl}")
        webView.loadUrl(urlData.fullUrl)
    }

    /**
     * JavaScript and DOM storage are enabled for the captcha page. The same bridge object is
     * registered under both "android" and "androidProcessCallback", so page scripts using either
     * global reach the same three methods.
     */
    private fun initWebView() {
        val captchaJavascriptInterface = CaptchaJavascriptInterface()
        with(webView) {
            settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
                defaultTextEncodingName = "utf-8"
            }
            webViewClient = CaptchaWebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    Timber.d("$logTag onConsoleMessage ${consoleMessage?.sourceId()} ${consoleMessage?.lineNumber()} ${consoleMessage?.message()}")
                    return super.onConsoleMessage(consoleMessage)
                }
            }
            setBackgroundColor(Color.TRANSPARENT)
            addJavascriptInterface(captchaJavascriptInterface, JAVASCRIPT_INTERFACE_NAME)
            addJavascriptInterface(captchaJavascriptInterface, LEGACY_JAVASCRIPT_INTERFACE_NAME)
        }
        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Single exit for load failures: cancels the timeout, hides the loader, marks the load failed,
     * then reports. A second call for the same load returns at the guard.
     */
    private fun notifyMainFrameLoadingError(throwable: Throwable) {
        if (isMainFrameLoadingFailed) {
            return
        }

        cancelCaptchaLoadingTimeout()
        hideLoader()
        isMainFrameLoadingFailed = true
        onCaptchaError(ErrorData.fromException(throwable))
    }

    private fun scheduleCaptchaLoadingTimeout() {
        // Cancelling first keeps at most one pending timeout when loads are repeated.
        cancelCaptchaLoadingTimeout()
        isWaitingForCaptchaReady = true
        webView.postDelayed(captchaLoadingTimeoutRunnable, CAPTCHA_LOADING_TIMEOUT_MS)
    }

    private fun cancelCaptchaLoadingTimeout() {
        isWaitingForCaptchaReady = false
        webView.removeCallbacks(captchaLoadingTimeoutRunnable)
    }

    /**
     * Maps WebView error codes to java.net exceptions for ErrorData.fromException. For example
     * ERROR_HOST_LOOKUP becomes an UnknownHostException carrying the description. A null error
     * gives a null code and falls to IOException("Captcha loading error").
     */
    private fun WebResourceError?.toThrowable(): Throwable {
        val description = this?.description?.toString()

        return when (this?.errorCode) {
            WebViewClient.ERROR_HOST_LOOKUP -> UnknownHostException(description)
            WebViewClient.ERROR_TIMEOUT -> SocketTimeoutException(description)
            WebViewClient.ERROR_CONNECT,
            WebViewClient.ERROR_IO,
            WebViewClient.ERROR_PROXY_AUTHENTICATION,
            WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> SocketException(description)
            else -> IOException(description ?: "Captcha loading error")
        }
    }

    /**
     * JavascriptInterface methods are not called on the UI thread, so all handling is posted to
     * the WebView. Payloads that do not start with "{" are ignored, and parse or callback
     * exceptions are logged and swallowed.
     */
    private fun handleCaptchaMessage(data: String) {
        Timber.d("$logTag android#webToApplicationMessage $data")
        webView.post {
            val json = data.trim()
            if (!json.isCaptchaMessageJson()) {
                return@post
            }

            try {
                val message = gson.fromJson(json, CaptchaFrameWebToApplicationMessage::class.java)

                // A type fromValue does not recognize comes back null and, like CAPTCHA_UPDATE, is
                // ignored.
                when (CaptchaFrameMessageType.fromValue(message.type)) {
                    CaptchaFrameMessageType.CAPTCHA_LOADING -> {
                        showLoader()
                    }
                    CaptchaFrameMessageType.CAPTCHA_LOADED -> {
                        cancelCaptchaLoadingTimeout()
                        hideLoader()
                    }
                    CaptchaFrameMessageType.CAPTCHA_RESOLVED -> {
                        cancelCaptchaLoadingTimeout()
                        // Only an object-valued captcha reaches onCaptchaResolved; a missing,
                        // string or array value is dropped without any callback, and the loader
                        // state is left unchanged.
                        message.data?.captcha
                            ?.takeIf { it.isJsonObject }
                            ?.asJsonObject
                            ?.let(onCaptchaResolved)
                    }
                    CaptchaFrameMessageType.CAPTCHA_CLOSED -> {
                        cancelCaptchaLoadingTimeout()
                        onCaptchaClosed()
                    }
                    CaptchaFrameMessageType.CAPTCHA_UPDATE, null -> Unit
                }
            } catch (throwable: Throwable) {
                Timber.e(throwable, "$logTag android#webToApplicationMessage error")
            }
        }
    }

    /**
     * Checks only the first non-blank character, so arrays and plain strings are skipped;
     * malformed objects still reach Gson and are logged there.
     */
    private fun String.isCaptchaMessageJson(): Boolean {
        return this
            .trimStart()
            .startsWith("{")
    }

    /**
     * These method names are what page scripts call, so renaming one breaks that entry point; all
     * three forward the same payload.
     */
    private inner class CaptchaJavascriptInterface {
        @Suppress("unused")
        @JavascriptInterface
        fun webToApplicationMessage(json: String) {
            handleCaptchaMessage(json)
        }

        @Suppress("unused")
        @JavascriptInterface
        fun meldalorWebToApplicationMessage(json: String) {
            handleCaptchaMessage(json)
        }

        @Suppress("unused")
        @JavascriptInterface
        fun webToApplicationCaptchaReceived(json: String) {
            handleCaptchaMessage(json)
        }
    }

    private inner class CaptchaWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Timber.d("$logTag onPageFinished url=$url")
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?,
        ) {
            // Debug builds answer HTTP auth challenges with the app's configured credentials;
            // other builds keep the default WebViewClient handling.
            if (appMetaInfo.isDebug) {
                val httpAuthCredentials = appMetaInfo.httpAuthCredentials
                handler?.proceed(httpAuthCredentials.username, httpAuthCredentials.password)
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            Timber.e("$logTag onReceivedError request=${request?.url} error=${error?.description}")
            // Only main-frame failures abort the captcha; subresource errors are only logged.
            if (request?.isForMainFrame == true) {
                notifyMainFrameLoadingError(error.toThrowable())
            }

            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?,
        ) {
            Timber.e(
                "$logTag onReceivedHttpError request=${request?.url} " +
                    "errorResponse=${errorResponse?.statusCode}/${errorResponse?.reasonPhrase}",
            )

            if (request?.isForMainFrame == true) {
                // For example, a 503 with phrase "Service Unavailable" gives "503 Service
                // Unavailable"; when both parts are null, the joined string is blank and "Captcha
                // http error" is used.
                val errorDescription = listOfNotNull(
                    errorResponse?.statusCode?.toString(),
                    errorResponse?.reasonPhrase,
                ).joinToString(separator = " ")

                notifyMainFrameLoadingError(
                    IOException(errorDescription.ifBlank { "Captcha http error" }),
                )
            }

            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?,
        ) {
            Timber.e("$logTag onReceivedSslError error=$error")

            // Debug builds accept untrusted certificate chains; every other SSL error fails the loading.
            if (appMetaInfo.isDebug && error?.primaryError == SslError.SSL_UNTRUSTED) {
                Timber.w("$logTag onReceivedSslError proceed for debug SSL_UNTRUSTED")
                handler?.proceed()
            } else {
                // Reported before delegating to super, which cancels the request under the default
                // WebViewClient handling.
                notifyMainFrameLoadingError(IOException(error?.toString() ?: "Captcha ssl error"))
                super.onReceivedSslError(view, handler, error)
            }
        }
    }

    companion object {
        private const val JAVASCRIPT_INTERFACE_NAME = "android"
        private const val LEGACY_JAVASCRIPT_INTERFACE_NAME = "androidProcessCallback"
        /**
         * Measured from loadCaptcha, not from page finish; onPageFinished does not cancel it.
         */
        private const val CAPTCHA_LOADING_TIMEOUT_MS = 10_000L
    }
}
