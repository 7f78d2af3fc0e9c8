/*
 * Identifies a quote by its event position and quote type; as a data class its equality and hash
 * cover both fields.
 */
package com.meldalor.superexpress.impl.fon.domain.models

data class CompositeQuoteId(
    val eventPosition: Int,
    val type: SuperexpressQuoteType
)
