/*
 * Carries an extra event's id, names, score and penalty and overtime flags.
 */
package com.meldalor.core.sportbook.api.event

data class ExtraEvent(
        val id: Int?,
        val name: String?,
        val shortName: String?,
        val score: Score?,
        val isPenalty: Boolean,
        val isMeldalorOvertime: Boolean,
)
