/*
 * Lists the fixed kinds of event catalog table, from general and main outcomes to interval and
 * custom types.
 */
package com.meldalor.event.api.domain.model

/**
 * Типы таблиц
 */
enum class EventCatalogTableType {
    GENERAL,
    MAIN_OUTCOMES,
    MAIN_HANDS,
    PLAYERS_HANDS,
    MAIN_TOTALS,
    TIME_MATCH,
    PERIOD_MATCH,
    SET_MATCH,
    INNING_MATCH,
    MAP_MATCH,
    EXACT_SCORE,
    N_POINT,
    INTERVAL,
    TOTAL_INTERVAL,
    DRAW_MATCH,
    OTHER_CUSTOM_TYPE
}
