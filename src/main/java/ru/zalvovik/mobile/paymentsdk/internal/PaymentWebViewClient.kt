/*
 * Feeds WebView page events into AidaAuthViewModel. Page start, page finish and load errors are
 * logged and turned into state updates, and each page start also records its URL as
 * redirectResult. SSL errors continue only when WebFallbackBridge calls them ignorable. Navigation
 * is intercepted in three cases: non-http(s) schemes open through an intent, the redirect target
 * stores the grantToken and restarts at the splash screen, and one fixed help page opens
 * externally. All other URLs load in the WebView.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class PaymentWebViewClient(
    private val viewModel: AidaAuthViewModel,
    context: Context
) : WebViewClient() {

    /**
     * Built once per client from the constructor context and used only for SSL decisions.
     */
    private val sslChecker = WebFallbackBridge(context)

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        viewModel.logger.logInfo(LoadingPageFinishedMessage)
        viewModel.updateState(PageFinishedStateUpdate)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        viewModel.logger.logInfo(LoadingPageStartedMessage)
        // Overwritten on each page start, so it holds the last started URL, which may be null.
        viewModel.redirectResult = url
        viewModel.updateState(PageStartedStateUpdate)
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        viewModel.logger.logInfo(ReceivedErrorMessage(errorCode))
        viewModel.updateState(ReceivedErrorStateUpdate)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        if (sslChecker.isIgnorableError(error)) {
            handler.proceed()
        } else {
            // Otherwise the error is logged and reported to the state before the load is
            // cancelled.
            viewModel.logger.logInfo(SslErrorLogMessage)
            viewModel.updateState(SslErrorStateUpdate)
            handler.cancel()
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request or URL skips every branch and returns false, so the WebView loads it
        // normally.
        val url = request?.url
        when {
            // Если схема не https или http -> перенаправляем на web intent
            url != null && url.scheme !in listOf("https", "http") -> {
                viewModel.router.navigateTo(UriIntentProvider(url))
                return true
            }
            // Only host and encoded path are compared, so any query string on the target path
            // matches.
            url != null && viewModel.redirectTarget.host == url.host &&
                    viewModel.redirectTarget.encodedPath == url.encodedPath -> {
                val grantToken = url.getQueryParameter("grantToken")!!
                // The token is both saved in SessionStorage and passed to the splash screen inside
                // RestartCase.
                SessionStorage.sessionToken = grantToken
                viewModel.router.replaceScreen(
                    SplashFragmentProvider(
                        SplashParams(
                            RestartCase.PaymentStatusWithValue(grantToken)
                        )
                    )
                )
                // Returning true stops the WebView from loading the redirect page itself.
                return true
            }
            url?.toString() == "https://help.example/info/help/registraciya-i-lichnyj-kabinet/kak-izmenit-telefonnyy-nomer/" -> {
                viewModel.router.navigateTo(
                    UriIntentProvider(url)
                )
                return true
            }
            else -> {
                // False hands the URL back to the WebView to load.
                return false
            }
        }
    }

}
