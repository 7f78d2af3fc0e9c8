package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/** The e-mail edit screen, starting from the payment's current address. */
internal class EditEmailFragmentProvider(private val email: String) : FragmentProvider2 {
    override fun createFragment(): Fragment = EditEmailFragment().withArguments(EditEmailFragment.ARG_EMAIL to email)
}
