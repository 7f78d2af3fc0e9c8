/*
 * Holds one snapshot of visual settings with custom equality: hashCode mixes the same four fields
 * that equals compares and leaves hideBetProfit out, so snapshots that differ only in that flag
 * are equal.
 */
package com.meldalor.visualsettings.impl.fon.ui.data

import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import com.meldalor.visualsettings.api.VisualEventMode

data class VisualSettings(
    val favoriteDisciplines: Set<Int>,
    val visualEventMode: VisualEventMode,
    val theme: String,
    val favoriteTeams: List<FavoriteTeam>,
    val hideBetProfit: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VisualSettings

        // Compares the sets in iteration order, so LinkedHashSets {1, 2} and {2, 1} give [1, 2]
        // versus [2, 1] and count as different.
        if (favoriteDisciplines.toList() != other.favoriteDisciplines.toList()) return false
        if (visualEventMode != other.visualEventMode) return false
        if (theme != other.theme) return false
        if (favoriteTeams.toList() != other.favoriteTeams.toList()) return false
        return true
    }

    override fun hashCode(): Int {
        var result = favoriteDisciplines.hashCode()
        result = 31 * result + visualEventMode.hashCode()
        result = 31 * result + theme.hashCode()
        result = 31 * result + favoriteTeams.hashCode()
        return result
    }
}
