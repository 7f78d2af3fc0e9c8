/*
 * Holds a sixty-second timeout constant that is visible only inside this object.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object Timeouts {
    private const val timeoutSeconds = 60L
}
