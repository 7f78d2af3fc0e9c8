/*
 * Supplies, only when invoked, the log message for opening feedback.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val feedbackClickLog =
    { """user clicked on "text us". Trying to open feedback page""" }
