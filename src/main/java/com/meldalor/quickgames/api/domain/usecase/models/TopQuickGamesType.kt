/*
 * Maps each known quick-game type to the string that stands for it in JSON, with reverse lookup by
 * that string.
 */
package com.meldalor.quickgames.api.domain.usecase.models

enum class TopQuickGamesType(val jsonValue: String) {
    LOBBY("lobby"),
    DARTS("darts"),
    BRIDGE("bridge"),
    BOXING("boxing"),
    SHOOTOUT("shootout"),
    SUPERLIVE("superlive"),
    PENALTIES("penalties"),
    NARD("nard"),
    NARDBALL("nardball"),
    CRASH_BOXING("crash-boxing"),

    DARTS_HILO("darts-hilo"),
    RING("game_boxing"),
    SHOOTOUT_24("bs-shootouts"),

    FORTUNE("pn-nardball"),
    CALMAR("pn-kalmar"),
    BS_PENALTY("bs-penalty");

    companion object {
        /**
         * Linear search for an exact, case-sensitive match, so an unknown value such as "Darts"
         * returns null instead of throwing.
         */
        fun byJsonValue(jsonValue: String): TopQuickGamesType? =
            TopQuickGamesType.entries.firstOrNull { it.jsonValue == jsonValue }
    }
}
