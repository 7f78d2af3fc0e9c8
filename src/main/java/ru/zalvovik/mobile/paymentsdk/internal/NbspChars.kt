/*
 * Holds the non-breaking space character as one shared constant.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object NbspChars {
    internal const val NBSP = '\u00A0'
}
