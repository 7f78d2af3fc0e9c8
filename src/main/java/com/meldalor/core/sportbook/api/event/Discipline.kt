/*
 * Immutable discipline record grouping markets, tournaments and statistics types; its name,
 * translations and time to first event may be null.
 */
package com.meldalor.core.sportbook.api.event

data class Discipline(
    val disciplineID: Int,
    val disciplineName: String?,
    val markets: List<CompositeMarket>,
    val tournaments: List<Tournament>,
    val availableTranslations: List<TranslationType>?,
    val availableStatistics: List<StatisticsType>,
    val millisUntilFirstEvent: Long?,
    val isLoaded: Boolean
)
