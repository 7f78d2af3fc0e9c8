/*
 * A combined quote of the combo catalog: its id, its event kind, the factors it combines and each
 * factor's variants.
 */
package com.meldalor.core.sportbook.commons.network.factorscatalog.dto.combofactors

data class ComboFactorDTO(
    val id: String,
    val comboEventKind: String,
    val comboFactors: List<String>,
    val factor1Variants: ComboFactorVariantsDTO,
    val factor2Variants: ComboFactorVariantsDTO,
)
