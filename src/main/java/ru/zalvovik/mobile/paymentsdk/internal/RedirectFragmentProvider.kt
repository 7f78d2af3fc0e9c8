/*
 * Creates a new AidaAuthFragment per call, passing the redirect Uri under the ARG_REDIRECT_URI
 * argument key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri
import androidx.fragment.app.Fragment

internal class RedirectFragmentProvider(
    private val redirectUri: Uri
) : FragmentProvider2 {

    override fun createFragment(): Fragment = AidaAuthFragment().withArguments("ARG_REDIRECT_URI" to redirectUri)
}
