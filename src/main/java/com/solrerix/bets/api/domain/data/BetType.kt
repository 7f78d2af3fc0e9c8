package com.solrerix.bets.api.domain.data

/** The product a bet of the history was placed on, as the history API names it (`betTypeName`). */
enum class BetType(val jsonValue: String) {
    SPORT("sport"),
    NATIVE_CASINO("nativeCasino"),
    QUICK_GAME("quickGame"),
    LOTTERY("lottery"),
    UNKNOWN("");

    companion object {
        /** Every name the app has no product for is UNKNOWN; its raw name travels beside it. */
        fun fromJsonValue(value: String?): BetType = values().firstOrNull { it != UNKNOWN && it.jsonValue == value } ?: UNKNOWN
    }
}
