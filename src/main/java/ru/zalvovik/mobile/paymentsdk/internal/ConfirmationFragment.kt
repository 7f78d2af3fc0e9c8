package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/**
 * The confirmation screen whose dialog [DialogResultHandler] answers: any button starts the splash
 * over in manual mode through [navigator], the SDK's router.
 */
internal class ConfirmationFragment : Fragment() {

    val navigator: AppRouter
        get() = PaymentServiceLocator.getInstance().router
}
