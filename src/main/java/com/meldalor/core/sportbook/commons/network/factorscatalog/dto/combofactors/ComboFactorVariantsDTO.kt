/*
 * Holds one combo factor variant as deserialized from the catalog.
 */
package com.meldalor.core.sportbook.commons.network.factorscatalog.dto.combofactors

data class ComboFactorVariantsDTO (
    val eventKind: String,
    val factors: List<String>,
    val useParamType: Int,
    val param: Long,
)
