package com.meldalor.core.sportbook.commons.network.linemobile.dto

import com.meldalor.core.sportbook.api.event.LiveEventInfoScore
import java.io.Serializable

class ScoreDTO(
    val c1: String?,
    val c2: String?,
    /** detailed score, used only when a special score is requested */
    val ds1: String?,
    /** detailed score, used only when a special score is requested */
    val ds2: String?,
    val serve: Int?,
    val comment: String?,
    val title: String?,
) : Serializable {
    fun mapToLiveEventInfoScore(
        useSpecialScore: Boolean,
        kindShortName: String? = null,
    ): LiveEventInfoScore {
        // A missing c1 becomes "0" while c2 stays null. ds1 and ds2 are passed only when
        // useSpecialScore is true, and title falls back to kindShortName.
        return LiveEventInfoScore(
            c1 ?: "0",
            c2,
            ds1.takeIf { useSpecialScore },
            ds2.takeIf { useSpecialScore },
            null,
            title ?: kindShortName,
        )
    }
}
