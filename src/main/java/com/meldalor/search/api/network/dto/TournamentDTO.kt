/*
 * Tournament search result holding its line events and an optional logo, with helpers that pick a
 * non-SVG logo URL and build a display name.
 */
package com.meldalor.search.api.network.dto

import com.meldalor.core.sportbook.commons.network.linemobile.dto.line.LineEventDTO

data class TournamentDTO(
    val competitionId: Int,
    val competitionName: String,
    val sportId: Int,
    val sortOrder: String,
    val events: List<LineEventDTO>,
    val logo: Logo?
) {
    data class Logo(
        val logoExtraLarge: String?,
        val logoLarge: String?,
        val logoMedium: String?,
        val logoSmall: String?
    ) {

        /**
         * Tries medium, then large, then extra-large, skipping nulls and URLs ending in .svg; e.g.
         * medium a.svg and large b.png gives b.png.
         */
        val logoSuggestedUrl: String?
            get() = logoMedium?.takeUnlessSvg()
                ?: logoLarge?.takeUnlessSvg()
                ?: logoExtraLarge?.takeUnlessSvg()

        private fun String.takeUnlessSvg(): String? =
            if (endsWith(".svg")) null else this
    }

    fun strippedCompetitionName(): String {
        val skName = events.firstOrNull()?.skName ?: return competitionName
        // Prefixes the first event's skName unless already present: Cup becomes Football. Cup,
        // while Football. Cup stays unchanged.
        return if (competitionName.startsWith(skName)) competitionName
        else "${skName}. $competitionName"
    }
}
