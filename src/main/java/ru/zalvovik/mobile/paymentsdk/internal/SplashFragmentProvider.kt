/*
 * Supplies a SplashFragment whose arguments carry the given SplashParams under the key
 * INITIAL_PARAMS.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

internal class SplashFragmentProvider(
    private val params: SplashParams,
) : FragmentProvider2 {
    override fun createFragment(): Fragment =
        SplashFragment().withArguments("INITIAL_PARAMS" to params)
}
