/*
 * Returns the fixed text for a null bank account each time it is called.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val BankAccountNullMessage: () -> String = { "bank account is null" }
