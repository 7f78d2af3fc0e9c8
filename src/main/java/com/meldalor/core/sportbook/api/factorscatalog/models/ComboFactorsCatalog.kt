package com.meldalor.core.sportbook.api.factorscatalog.models

/**
 * Combined quotes (one quote standing for a pair of others) of the given catalog version.
 */
data class ComboFactorsCatalog(
    val version: Long,
    val comboFactors: List<ComboFactor>,
)

data class ComboFactor(
    val id: String,
    val comboEventKind: String,
    val comboFactors: List<Int>,
    val factor1Variants: ComboFactorVariants,
    val factor2Variants: ComboFactorVariants,
)

data class ComboFactorVariants(
    val eventKind: String,
    val factors: List<Int>,
    val useParamType: UseParamType?,
    val param: Long,
)

/**
 * Which parameter a combined quote takes: none, the given one, or that of its quote.
 */
enum class UseParamType(val value: Int) {
    NONE(0),
    FIXED(1),
    FROM_QUOTE(2);

    companion object {
        fun fromValue(value: Int): UseParamType? = values().firstOrNull { it.value == value }
    }
}
