package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What takes the [BankAccountView]'s events (its [eventMapper]) for [EventsBinding], its one caller.
 * Nothing implements it.
 */
internal interface BankAccountIntents {
    val eventMapper: suspend (Any) -> Unit
}
