/*
 * Hosts the sign-in flow and swaps a single child fragment as the view model's process state
 * changes. Each state maps to one child screen, except Closing, which leaves this screen, and
 * OpenUrl, which hands a link to the intent handler. On Closing it also chooses the follow-up
 * screen from whether a session exists, the payload's redirect and the app variant. Back presses
 * go first to the current child, and Rx work started here is disposed with the stop scope.
 */
package com.meldalor.signin.impl.fon.ui.view.main

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.ScreenConstants
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState
import com.meldalor.signin.impl.fon.ui.view.authcode.AuthCodeFragment
import com.meldalor.signin.impl.fon.ui.view.authmethods.AuthMethodsFragment
import com.meldalor.signin.impl.fon.ui.view.captcha.AuthCaptchaFragment
import com.meldalor.signin.impl.fon.ui.view.rules.RulesAcceptanceFragment
import com.meldalor.signin.impl.fon.ui.view.signin.SignInFragment
import com.meldalor.top.api.ui.data.TopPayload
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

@AndroidEntryPoint
class SignInMainFragment: Hilt_SignInMainFragment<ISignInMainViewModel>() {

    companion object {
        /**
         * One fixed tag marks the single child in the container, so showFragment can find whatever
         * is currently shown.
         */
        private const val FRAGMENT_TAG = "fragment_tag"

        fun instantiate(payload: SignInPayload) = SignInMainFragment().addPayload(payload)
    }

    override val viewModelClass get() = SignInMainViewModel::class

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.f_sign_in_main, container, false)

    @Inject
    lateinit var intentHandler: IIntentHandler
    @Inject
    lateinit var sessionWatcher: ISessionController.Watcher

    val payload: SignInPayload by getPayload()

    override fun setupUi(view: View, savedInstanceState: Bundle?) {

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observed with viewLifecycleOwner, so the observer goes away with the view and is added
        // again when a new view is created.
        viewModel.rxSignInProcessState.observe(viewLifecycleOwner, ::handleSignInProcessState)
    }

    private fun handleSignInProcessState(state: SignInProcessState) {
        when (state) {
            SignInProcessState.SignIn -> showFragment(SignInFragment.instantiate())
            SignInProcessState.Waiting2FACode -> showFragment(AuthCodeFragment.instantiate())
            SignInProcessState.Waiting2FAMethod -> showFragment(AuthMethodsFragment.instantiate())
            SignInProcessState.WaitingCaptchaCode -> showFragment(AuthCaptchaFragment.instantiate())
            SignInProcessState.WaitingAcceptRules -> showFragment(RulesAcceptanceFragment.instantiate())
            // For a primary screen the router always goes back; otherwise exitOnSignInComplete
            // chooses between exit and back.
            SignInProcessState.Closing -> {
                if (role is ScreenRole.Primary) {
                    router.back()
                } else {
                    if (payload.exitOnSignInComplete) {
                        router.exit()
                    } else {
                        router.back()
                    }
                }
                // The follow-up screens are opened after back or exit has been called, so they sit
                // on top of the stack that remains.
                if (sessionWatcher.isSignedIn) {
                    // A payload redirect opens a screen through the router, while a Uri redirect
                    // goes through the intent handler and may finish asynchronously.
                    payload.redirectOnSuccess?.run {
                        when (this) {
                            is SignInPayload.RedirectOnSuccess.Payload -> router.openScreen(payload)
                            is SignInPayload.RedirectOnSuccess.Uri -> {
                                intentHandler.handleUriWithDefaultHandler(requireContext(), router, uri.toString())
                                    .subscribe()
                                    .addTo(rxScopeProvider.onStopDisposables)
                            }
                        }
                    }
                    // This variant also opens PIN creation after a successful sign-in, in addition
                    // to any redirect.
                    if (appMetaInfo.appVariant == AppVariant.FON_GR){
                        router.openScreen(
                            PinCodeSetupPayload(
                                type = PinCodeSetupPayload.Type.CREATE_PIN,
                                exitOnFinish = false
                            )
                        )
                    }
                } else {
                    // Closing without a session, for example after a cancel, sends the user to the
                    // top screen.
                    router.openScreen(TopPayload())
                }
            }
            is SignInProcessState.OpenUrl -> {
                val uri = Uri.parse(state.urlData.fullUrl)
                // A URL the handler cannot process is ignored without any message; a handled one
                // opens as a forward modal chain.
                if (intentHandler.uriCanBeHandled(uri)) {
                    intentHandler.handleUriWithDefaultHandler(
                        requireContext(),
                        router,
                        state.urlData.fullUrl,
                        chainConfig = ScreenChainConfig.ForwardModal(),
                    )
                        .subscribe()
                        .addTo(rxScopeProvider.onStopDisposables)
                }
            }
        }
    }

    override fun handleBackPressed(): Boolean {
        // Only the first child is asked, and a child that is not a BaseFragment, or no child at
        // all, falls back to this fragment's own handling.
        return childFragmentManager.fragments.firstOrNull()?.run {
            if (this is BaseFragment<*>) this.handleBackPressed()
            else super.handleBackPressed()
        } ?: super.handleBackPressed()
    }

    private fun showFragment(fragment: Fragment) {
        val current = childFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        // Replacing only when the class changes keeps the current child, and its state, when the
        // same state is emitted again; with no current child the check is true and the fragment is
        // added.
        if (current?.javaClass != fragment.javaClass) {
            childFragmentManager.beginTransaction().apply {
                // Existing arguments are kept and the host's screen role is added, so each child
                // gets the same role as this fragment.
                val bundle = fragment.arguments ?: Bundle()
                bundle.putParcelable(ScreenConstants.ROLE, role)
                fragment.arguments = bundle
                replace(R.id.sign_in_main_container_fl, fragment, FRAGMENT_TAG)
            }.commit()
        }
    }
}
