/*
 * Shows one NewCardWalletState at a time from the view model. createUi inflates the layout, keeps
 * its three views and prepares the web view. setupUi then subscribes showState to the view model's
 * LiveData. For each state, showState makes the matching view visible and hides the others, so
 * createUi must run before any state arrives.
 */
package com.meldalor.paymentsettings.impl.fon.ui.view.newcardwallet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.payments.commons.domain.repository.IDepositRepository
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardWalletState
import com.meldalor.paymentsettings.impl.fon.R
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet.INewCardWalletViewModel
import javax.inject.Inject
import javax.inject.Named

/**
 * The deposit settings' new card page: loading, then the card provider's page the add call answers
 * (in the page's web view), or why no card can be added (signed out, an error).
 */
class NewCardWalletFragment : BaseFragment<INewCardWalletViewModel>() {

    @Inject
    lateinit var schedulerProvider: ISchedulerProvider

    @Inject
    lateinit var currencyFormatter: ICurrencyFormatter

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var currencyFactory: ICurrencyFactory

    @Inject
    lateinit var analyticsController: IAnalyticsController

    @Inject
    lateinit var depositRepository: IDepositRepository

    @Inject
    lateinit var deviceInfo: IDeviceInfo

    @Inject
    lateinit var appFeatures: IAppFeatures

    /**
     * The name picks the fragment-level binding out of the several IScopesProvider bindings Dagger
     * may hold.
     */
    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Set only in createUi; reading any of these views before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progress: ProgressBar
    private lateinit var webView: WebView
    private lateinit var messageTv: TextView

    /**
     * The lint warning is silenced because JavaScript is switched on below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the caller attaches the returned view; attaching it here
        // as well would add it twice.
        val view = inflater.inflate(R.layout.f_new_card_wallet, container, false)
        progress = view.findViewById(R.id.progress)
        webView = view.findViewById(R.id.web_view)
        messageTv = view.findViewById(R.id.message_tv)
        webView.settings.javaScriptEnabled = true
        // With no WebViewClient, link taps and redirects in the loaded page may be handed to
        // another app; a plain client keeps them inside this web view.
        webView.webViewClient = WebViewClient()
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Using viewLifecycleOwner stops updates when the view is destroyed, and the latest state
        // is replayed to the new view when it is recreated.
        viewModel.newCardWalletState.observe(viewLifecycleOwner, ::showState)
    }

    /**
     * Example: for Url, the progress bar and message are hidden, the web view is shown, and the
     * url is loaded. For Loading, only the progress bar shows.
     */
    private fun showState(state: NewCardWalletState) {
        progress.visibility = if (state is NewCardWalletState.Loading) View.VISIBLE else View.GONE
        webView.visibility = if (state is NewCardWalletState.Url) View.VISIBLE else View.GONE
        // The message is hidden first, and showMessage shows it again only for NotAuthorized and
        // Error.
        messageTv.visibility = View.GONE
        // Form hides all three views. The url check stops the page reloading when the same Url
        // arrives again while this web view already shows it.
        when (state) {
            is NewCardWalletState.Url -> if (webView.url != state.url) webView.loadUrl(state.url)
            is NewCardWalletState.NotAuthorized -> showMessage(getString(R.string.new_card_wallet_not_authorized))
            is NewCardWalletState.Error -> showMessage(state.errorData.getUiDescription(requireContext()))
            is NewCardWalletState.Loading, is NewCardWalletState.Form -> Unit
        }
    }

    private fun showMessage(message: String) {
        messageTv.text = message
        messageTv.visibility = View.VISIBLE
    }
}
