package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/** The SMS-code screen for [params] (where the code went, the send answer, the code's scenario). */
internal class SmsCodeScreen(private val params: SmsCodeParams) : FragmentProvider2 {
    override fun createFragment(): Fragment = SmsCodeFragment().withArguments("SMS_CODE_PARAMS" to params)
}
