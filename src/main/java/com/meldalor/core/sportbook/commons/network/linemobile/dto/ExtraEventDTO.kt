/*
 * Holds an extra event's kind id, full and short names, and score as a serializable record, along
 * with two known kind ids.
 */
package com.meldalor.core.sportbook.commons.network.linemobile.dto

import java.io.Serializable

class ExtraEventDTO(
    val kindId: Int?,
    val kindName: String?,
    val kindShortName: String?,
    val score: ScoreDTO?,
) : Serializable {
    companion object {
        /** Overtime event kindId */
        const val OVERTIME_KIND_ID = 101_200

        /** Penalty event kindId within football */
        const val FOOTBALL_PENALTY_KIND_ID = 101_300
    }
}
