/*
 * Always returns the same fixed close-announcements event name string.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CloseAnnouncementsEventName : () -> String {

    override fun invoke() = "onCloseAnnouncementsClick"
}
