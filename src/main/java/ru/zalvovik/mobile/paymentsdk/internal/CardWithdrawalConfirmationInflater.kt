/*
 * Inflates the withdrawal confirmation layout's view binding for the fragment's bindingInflater.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater

import ru.zalvovik.mobile.paymentsdk.databinding.CpFragmentCardWithdrawalConfirmationBinding

internal object CardWithdrawalConfirmationInflater :
    (LayoutInflater) -> CpFragmentCardWithdrawalConfirmationBinding {

    /**
     * Uses the one-argument inflate, so there is no parent and nothing is attached.
     */
    override fun invoke(inflater: LayoutInflater): CpFragmentCardWithdrawalConfirmationBinding {
        return CpFragmentCardWithdrawalConfirmationBinding.inflate(inflater)
    }
}
