package ru.zalvovik.mobile.paymentsdk.internal

/** A notice row of a payment's list: its [description] ([NotificationDescriptionBinder]). */
internal data class NotificationViewItem(val description: TextResource)
