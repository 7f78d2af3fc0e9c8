package ru.zalvovik.mobile.paymentsdk.internal

/** Written from the first commit's [ValidityChangedLambda]: the card registration's actions it names. */
internal object CardRegistration {
    sealed class Action {
        object Invalid : Action()
    }
}
