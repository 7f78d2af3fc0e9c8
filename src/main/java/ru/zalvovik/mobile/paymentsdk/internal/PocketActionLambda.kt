package ru.zalvovik.mobile.paymentsdk.internal

/** A saved account's row tapped, by its pocket id ([DelegationAdapterFactory]; [PaymentFormScreen] gives its bank chip click). */
internal typealias PocketActionLambda = (String) -> Unit

/**
 * A saved account's remove icon tapped, by its item ([DelegationAdapterFactory]; [PaymentFormScreen] gives its
 * [RemoveAccountClickLambda]).
 */
internal typealias RemoveAccountActionLambda = (SavedBankAccountItem) -> Unit
