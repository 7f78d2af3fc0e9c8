/*
 * Singleton that holds one private integer constant, visible only inside the object.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentConstants {
    private const val maxAttempts = 11
}
