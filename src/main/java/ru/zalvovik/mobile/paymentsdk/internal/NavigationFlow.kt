package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The result [NavigationActionHandler] dispatches on the wallet's Back (its only caller): [NavigationResult.Closed].
 */
internal interface NavigationFlow {

    sealed class NavigationResult {
        class Closed : NavigationResult()
    }
}
