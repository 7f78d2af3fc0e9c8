/*
 * Enumerates banner types, each with a string alias and a default sort order, and fromAlias
 * resolves an alias back to its constant.
 */
package com.solrerix.domain.mandatorybookmakerbanners.model

enum class MandatoryBookmakerBannerType(val contentAlias: String, val defaultSortOrder: Int) {
    RESPONSIBLE_GAME("responsibleGame", 10),
    MINFIN_INFO("minfinInfo", 20),
    SELF_LIMITATION("selfLimitation", 30),
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive: "ResponsibleGame" returns null, as does any
         * unknown alias.
         */
        fun fromAlias(alias: String): MandatoryBookmakerBannerType? {
            return values().find { it.contentAlias == alias }
        }
    }
}
