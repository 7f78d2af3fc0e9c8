/*
 * Shows a WebView that renders HTML commands from the payment actions view model and passes the
 * page's own links back into the SDK. The lazily built CheckoutDependencies supply the view model,
 * whose actionsFlow emits JsCommand objects. Each command may queue callbacks on the nested
 * WebViewClient before its HTML is loaded, and those callbacks run at the next onPageFinished.
 * Non-web links, the back press and the toolbar icon all close the screen through the view model's
 * router, with the current payment action as the result.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.toContractResult

internal class WebFallbackFragment : ViewBindingFragment<CpFragmentWebFallbackBinding>() {

    val webView
        get() = binding.webView

    override val bindingInflater: (LayoutInflater) -> CpFragmentWebFallbackBinding =
        CpFragmentWebFallbackBinding::inflate

    /**
     * The same paymentId keys both the dependencies and the registry entry, so a fragment for a
     * payment reuses any PaymentActionsComponent already registered under that id; the store
     * factory lambda runs only when none exists.
     */
    private val component: CheckoutDependencies by lazy {
        val paymentId = rootString
        CheckoutDependencies(
            paymentId,
            PaymentServiceLocator.getInstance(),
            AppDependencies.getInstance(),
            ComponentRegistry.getOrCreate(paymentId, PaymentActionsComponent::class.java) {
                PaymentScreenStoreFactory(paymentId)(paymentId)
            },
            ServiceLocator.getOrCreate(
                LoggingComponentKey::class.java,
                LoggingComponentKey.DefaultSdkCreator
            )
        )
    }

    /**
     * Created on first access, which also builds component.
     */
    private val viewModel: PaymentActionsViewModel by viewModelDelegate {
        PaymentActionsViewModel(
            appRouter = component.paymentSettings.router,
            paymentActionsObservable = component.paymentActionsComponent.getPaymentActionsObservable(),
            webFallbackCommandFactory = component.controller,
            loggerFactory = component.loggerProxy.navigator
        )
    }

    /**
     * Lazy, so one client and its pendingCallbacks queue are shared by processWebCommand and the
     * WebView; requireContext means the first read must happen while the fragment is attached.
     */
    private val webViewClient by lazy { WebFallbackWebViewClient(viewModel, requireContext()) }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same exit as the toolbar icon and the widget-close link: a null paymentAction finishes
        // with Result.Unknown.
        addBackPressedAction {
            viewModel.run {
                appRouter.finishWithResult(
                    paymentAction?.toContractResult() ?: ZalvovikPaymentSdkContract.Result.Unknown
                )
            }
        }

        binding.topAppBar.setOnNavigationIconClickListener {
            viewModel.run {
                appRouter.finishWithResult(
                    paymentAction?.toContractResult() ?: ZalvovikPaymentSdkContract.Result.Unknown
                )
            }
        }

        webView.apply {
            isFocusableInTouchMode = true
            isFocusable = true
            settings.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                allowContentAccess = true
                displayZoomControls = false
                setSupportZoom(true)
                // File access is off and caching is disabled, so each load goes to the network.
                allowFileAccess = false
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            webViewClient = this@WebFallbackFragment.webViewClient
        }

        // Commands are collected while the view lifecycle lasts; each one replaces the page
        // content.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.actionsFlow
                .onEach(::processWebCommand)
                .collect()
        }

        observeViewModel(viewModel, ::render)
    }

    /**
     * Callbacks are queued before loadDataWithBaseURL so that this load's onPageFinished finds
     * them. A command with waitForLoad set and a pageCallback queues two entries, which run in
     * insertion order, the script first.
     */
    private fun processWebCommand(command: PaymentActionsState.JsCommand) {
        if (command.waitForLoad) {
            webViewClient.pendingCallbacks.add { webView.evaluateJavascript("closeAnalytics", null) }
        }
        if (command.pageCallback != null) {
            webViewClient.pendingCallbacks.add(EvaluateJsAction(this, command))
        }
        // The mime type, encoding and history URL are all passed as null.
        webView.loadDataWithBaseURL(command.baseUrl, command.html, null, null, null)
    }

    private fun render(state: WebFallbackViewState) {
        binding.topAppBar.setTitle(state.title)
    }

    private class WebFallbackWebViewClient(
        private val viewModel: PaymentActionsViewModel,
        context: Context
    ) : WebViewClient() {

        private val bridge = WebFallbackBridge(context)

        // Выполняются один раз после окончания загрузки страницы.
        val pendingCallbacks = mutableListOf<() -> Unit>()

        /**
         * Returning true stops the WebView from loading the URL itself. Http and https links, and
         * a request with no URL, get the default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val uri = request?.url ?: return super.shouldOverrideUrlLoading(view, request)

            return if (uri.scheme in listOf("https", "http")) {
                super.shouldOverrideUrlLoading(view, request)
            } else {
                // Ссылки с другими схемами обрабатывает SDK, а не WebView.
                viewModel.logger.logInfo(DeeplinkLoadLog(uri))

                val action = viewModel.paymentAction
                when (uri.toString()) {
                    "zalvovik-mobile-sdk://widget-close" -> {
                        viewModel.appRouter.finishWithResult(
                            action?.toContractResult() ?: ZalvovikPaymentSdkContract.Result.Unknown
                        )
                    }
                    "zalvovik-mobile-sdk://widget-success" -> {
                        // The success and fail links only log and leave the screen open.
                        viewModel.logger.logInfo(WidgetSuccessLog)
                    }
                    "zalvovik-mobile-sdk://widget-fail" -> {
                        viewModel.logger.logInfo(WidgetFailLog)
                    }
                    else -> viewModel.appRouter.navigateTo(UriIntentProvider(uri))
                }

                true
            }
        }

        /**
         * Errors the bridge does not accept are logged at verbose and trace level, and the load is
         * cancelled.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            when {
                bridge.isIgnorableError(error) -> handler.proceed()
                else -> {
                    viewModel.logger.logVerbose(SslErrorMessage(error))
                    viewModel.logger.logTrace(SslErrorTrace(error))

                    handler.cancel()
                }
            }
        }

        /**
         * Logging only. Queued callbacks are not touched here.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            viewModel.logger.logInfo(LoadingPageStartedMessage)
            viewModel.logger.logTrace(pageStartedLog(url))
        }

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)

            // Runs every queued callback, then empties the queue, so each callback runs once. This
            // happens on the first page finish after queuing, whichever page that is.
            pendingCallbacks.forEach { callback -> callback() }
            pendingCallbacks.clear()

            viewModel.logger.logInfo(LoadingPageFinishedMessage)
            viewModel.logger.logTrace(PageLoadedLog(url))
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)

            // Errors are only logged and the screen stays open. A null failingUrl is logged as the
            // text "null".
            viewModel.logger.logDebug(WebViewErrorMessage(description, errorCode))
            viewModel.logger.logTrace(OnReceivedErrorMessage(failingUrl.toString()))
        }
    }

    companion object
}
