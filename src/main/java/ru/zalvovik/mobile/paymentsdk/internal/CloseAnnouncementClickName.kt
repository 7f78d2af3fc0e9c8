/*
 * Supplies the fixed string name used for the close-announcement click.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CloseAnnouncementClickName : () -> String {
    override fun invoke(): String {
        return "onCloseAnnouncementClick"
    }
}
