/*
 * Hosts a web-based authorization page in a WebView and hands its outcome to AidaAuthViewModel.
 * The fragment arguments are read lazily into DeepLinkParams, which supplies the view model's
 * router, redirect uri and navigator. Events from the view model load URLs into the WebView or
 * step back in its history. View state toggles the retry container and the loader. The retry
 * button re-sends the stored redirect result as an OpenUrl event.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

internal class AidaAuthFragment : ViewBindingFragment<CpFragmentAidaAuthBinding>() {

    override val bindingInflater: (LayoutInflater) -> CpFragmentAidaAuthBinding
        get() = CpFragmentAidaAuthBinding::inflate

    /**
     * Lazy, so requireArguments is only called on first access, after arguments are attached; the
     * !! throws if ARG_REDIRECT_URI is missing.
     */
    private val argsLazy: Lazy<DeepLinkParams> = lazy {
        DeepLinkParams(
            requireArguments().getParcelable<Uri>(ARG_REDIRECT_URI)!!,
            PaymentServiceLocator.getInstance(),
            ServiceLocator.getOrCreate(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator)
        )
    }

    private val viewModel: AidaAuthViewModel by viewModelDelegate {
        AidaAuthViewModel(
            argsLazy.value.config.router,
            argsLazy.value.uri,
            argsLazy.value.listener.navigator
        )
    }

    override fun onPause() {
        super.onPause()

        // Forwards the fragment's pause and resume to the WebView so its page work follows the
        // screen's lifecycle.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding.webView.onResume()
    }

    override fun onStart() {
        super.onStart()

        addBackPressedAction {
            // Stay inside the web history while there is one, otherwise leave the screen
            if (binding.webView.canGoBack()) {
                // The back press does not call goBack directly: the CloseEffect travels through
                // the events flow, and the observer in onViewCreated turns it into
                // webView.goBack().
                viewModel.events.tryEmit(LegalInfoEffect.CloseEffect)
            } else {
                viewModel.router.back()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.webView) {
            isFocusable = true
            isFocusableInTouchMode = true
            with(settings) {
                @SuppressLint("SetJavaScriptEnabled")
                javaScriptEnabled = true
                setBuiltInZoomControls(true)
                domStorageEnabled = true
                allowContentAccess = true
                displayZoomControls = false
                setSupportZoom(true)
                allowFileAccess = false
                // Pages are never served from cache, so each load fetches fresh content; file
                // access is off while DOM storage and content access stay on.
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            webViewClient = PaymentWebViewClient(viewModel, requireContext())
        }

        binding.retryButton.setOnClickListener(::onButtonClick)
        binding.topAppBar.setOnNavigationIconClickListener { viewModel.router.back() }

        observeFlow(viewModel.events, minActiveState = Lifecycle.State.CREATED) { event ->
            when (event) {
                is LegalInfoEffect.OpenUrl -> binding.webView.loadUrl(event.url)
                LegalInfoEffect.CloseEffect -> binding.webView.goBack()
            }
        }

        observeViewModel(
            viewModel = viewModel,
            block = ::render
        )
    }

    private fun render(viewState: AuthViewState) {
        binding.run {
            // The retry container is shown only while the state asks for it.
            retryContainer.isVisible = viewState.showRetryScreen
            // A loading state shows the PaymentMethodType loader; any other state switches to the
            // loaded state.
            processingView.applyLoaderState(
                if (viewState.isLoading) {
                    LoaderViewState.PaymentMethodType.create()
                } else {
                    LoaderViewState.LoaderViewStateLoaded
                }
            )
        }
    }

    private fun onButtonClick(view: View) {
        // The click is logged first; a reload follows only when the view model holds a
        // redirectResult, so with null nothing is loaded.
        viewModel.logger.logInfo(RetryClickEvent)
        viewModel.redirectResult?.let { url ->
            viewModel.events.tryEmit(LegalInfoEffect.OpenUrl(url))
        }
    }

    companion object {
        private const val ARG_REDIRECT_URI: String = "ARG_REDIRECT_URI"
    }
}
