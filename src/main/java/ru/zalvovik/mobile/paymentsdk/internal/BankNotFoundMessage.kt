/*
 * Info log text for a BIK lookup rejected with the bank-not-found error code.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal const val BANK_NOT_FOUND = "bank wasn't found"
