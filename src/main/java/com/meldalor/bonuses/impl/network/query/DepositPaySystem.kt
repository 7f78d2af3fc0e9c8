/*
 * Wraps a single deposit payment system identifier in a data class.
 */
package com.meldalor.bonuses.impl.network.query

data class DepositPaySystem(
    val ident: String
)
