/*
 * Holds the description text of one notification and nothing else.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class NotificationItem(
    val description: String,
)
