package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/** The sign-up screen ([SignUpFragment]) for the splash's `OpenSignUp` label. */
internal class SignUpScreen(private val params: SignUpParams) : FragmentProvider2 {
    override fun createFragment(): Fragment = SignUpFragment().withArguments("SIGN_UP_PARAMS" to params)
}
