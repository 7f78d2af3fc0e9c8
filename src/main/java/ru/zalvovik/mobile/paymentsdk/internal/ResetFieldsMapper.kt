/*
 * Returns a mapper that copies a LoadState with its error cleared.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private fun ResetFieldsMapper(): LoadState.() -> LoadState = { copy(error = null) }
