/*
 * Returns the constant key string for the close-announcements click on each call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CloseAnnouncementsClickKey : () -> String {
    override fun invoke(): String = "onCloseAnnouncementsClick"
}
