/*
 * Supplies a fixed event name string each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object AnnouncementsCloseEventName : () -> Any {
    override fun invoke(): Any {
        return "onCloseAnnouncementsClick"
    }
}
