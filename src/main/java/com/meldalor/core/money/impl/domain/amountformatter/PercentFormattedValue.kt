/*
 * Pairs an integer percent value with its display text, which may be null.
 */
package com.meldalor.core.money.impl.domain.amountformatter

internal data class PercentFormattedValue(val value: Int, val text : String?)
