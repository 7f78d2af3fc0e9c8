/*
 * Supplies the fixed log text for a tap that closes announcements.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnCloseAnnouncementsClickMessage : () -> String {
    override fun invoke() = "onCloseAnnouncementsClick"
}
