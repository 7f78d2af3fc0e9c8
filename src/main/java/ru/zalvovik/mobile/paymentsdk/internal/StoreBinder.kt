package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Written from the first commit's [EventsBinder], its one caller: what takes a view's events (its
 * [eventsConsumer]) while the bindings run. Nothing in the first commit implements it.
 */
internal interface StoreBinder {
    val eventsConsumer: suspend (Any) -> Unit
}
