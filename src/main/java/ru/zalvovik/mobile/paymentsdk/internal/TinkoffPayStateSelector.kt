/*
 * Selector lambda that returns the current state of the given store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val TinkoffPayStateSelector = { store: TinkoffPayStore -> store.state }
