package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Reads the store's state at call time, not a captured snapshot.
 */
internal val StateSelector2 = { store: TinkoffPayStore -> store.state }
