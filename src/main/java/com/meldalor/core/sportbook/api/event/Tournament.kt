/*
 * Holds one tournament's events, its special markets and metadata on translations, statistics,
 * timing and country flag, as an immutable value.
 */
package com.meldalor.core.sportbook.api.event

import com.meldalor.core.sportbook.api.logo.data.CountryFlag

data class Tournament(
    val tournamentID: Int,
    val tournamentName: String,
    val events: List<Event>,

    val specialTableName: String?,
    val specialMarkets: List<CompositeMarket>,
    val availableTranslations: List<TranslationType>?,
    val availableStatistics: List<StatisticsType>,
    val betBeforeMillis: Long?,
    val millisUntilFirstEvent: Long,

    val rootEventsCount: Int,

    val countryFlag: CountryFlag?
)
