package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Written from the first commit's [ValidityChangedLambda], its one caller in the build: what takes
 * a card registration's [CardRegistration.Action]. Nothing in the first commit implements it.
 */
internal interface ActionDispatcher2 {
    fun dispatch(action: CardRegistration.Action)
}
