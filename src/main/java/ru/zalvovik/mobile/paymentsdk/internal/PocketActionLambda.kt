package ru.zalvovik.mobile.paymentsdk.internal

/** A saved account's row tapped, by its pocket id ([DelegationAdapterFactory]; [PaymentFormScreen] gives its bank chip click). */
internal typealias PocketActionLambda = (String) -> Unit

/**
 * The third click of [DelegationAdapterFactory]'s list (a saved account's remove icon, the new-account row); its
 * one caller, [PaymentFormScreen], gives its add-new click.
 */
internal typealias RemoveAccountActionLambda = () -> Unit
