/*
 * Pairs a STOMP command with its payload text; EMPTY carries an empty JSON object.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class StompMessage(
    val command: String,
    val payload: String
) {
    companion object {
        val EMPTY = StompMessage("", "{}")
    }
}
