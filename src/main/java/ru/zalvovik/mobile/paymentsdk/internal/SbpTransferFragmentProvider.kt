/*
 * Creates a new SBP transfer fragment on each call and passes the transfer info as its argument
 * under a fixed key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

internal class SbpTransferFragmentProvider(
    private val sbpTransferInfo: PaymentTransfer,
) : FragmentProvider2 {

    override fun createFragment(): Fragment = SbpTransferFragment()
        .withArguments("ARG_SBP_TRANSFER_INFO" to sbpTransferInfo)
}
