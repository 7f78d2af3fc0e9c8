/*
 * Forwards each clicked pocket item to the view model as a PocketClick action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PocketClickReference(private val receiver: SbpRefillSelectPocketViewModel) :
    (SbpRefillPocketItem) -> Unit {
    override fun invoke(item: SbpRefillPocketItem) = receiver.dispatch(PocketClick(item))
}
