/*
 * Returns the same fixed string, onCloseAnnouncementsClick, on every invocation.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CloseAnnouncementsClickTag : () -> Any {
    override fun invoke(): Any {
        return "onCloseAnnouncementsClick"
    }
}
