package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What takes a view's events (its [eventsConsumer]) while the bindings of [EventsBinder], its one
 * caller, run. Nothing implements it.
 */
internal interface StoreBinder {
    val eventsConsumer: suspend (Any) -> Unit
}
