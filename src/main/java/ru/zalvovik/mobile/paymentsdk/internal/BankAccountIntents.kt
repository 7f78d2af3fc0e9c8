package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Written from the first commit's [EventsBinding], its one caller: what takes the [BankAccountView]'s
 * events (its [eventMapper]). Nothing in the first commit implements it.
 */
internal interface BankAccountIntents {
    val eventMapper: suspend (Any) -> Unit
}
