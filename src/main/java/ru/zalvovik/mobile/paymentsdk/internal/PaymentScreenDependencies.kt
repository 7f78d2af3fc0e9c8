/*
 * Declares the router, state saver and parcelable state storage a payment screen needs.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal interface PaymentScreenDependencies {
    val router: AppRouter
    val eventsSource: StateSaver
    val store: ParcelableStateStorage
}
