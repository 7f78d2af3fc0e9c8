/*
 * Returns the fixed name onCloseAnnouncementsClick, the same text on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object CloseAnnouncementsClick : () -> String { override fun invoke() = "onCloseAnnouncementsClick" }
