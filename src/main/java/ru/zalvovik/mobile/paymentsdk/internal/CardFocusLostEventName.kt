/*
 * Returns the same fixed event-name string on every call and keeps no state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CardFocusLostEventName : Function0<String> {
    override fun invoke(): String {
        return "onCardNumberFocusLost"
    }
}
