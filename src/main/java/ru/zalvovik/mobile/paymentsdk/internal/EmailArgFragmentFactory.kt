/*
 * Creates an EmailConfirmationFragment that carries the given email under the ARG_EMAIL argument
 * key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

internal class EmailArgFragmentFactory(private val email: String) : FragmentProvider2 {
    override fun createFragment(): Fragment = EmailConfirmationFragment().withArguments("ARG_EMAIL" to email)
}
