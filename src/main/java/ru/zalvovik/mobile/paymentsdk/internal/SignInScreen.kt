package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/** The phone sign-in screen ([SignInFragment]) for the splash's and the status screen's `OpenSignIn` label. */
internal class SignInScreen(private val params: SignInParams) : FragmentProvider2 {
    override fun createFragment(): Fragment = SignInFragment().withArguments("SIGN_IN_PARAMS" to params)
}
