/*
 * Plain immutable record describing one tournament, with its name, optional flag image,
 * discipline, time until its first event, translations and event count.
 */
package com.meldalor.core.sportbook.api.tournament

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * translations and eventCount are nullable without defaults, so every constructor call must pass
 * them, even as null.
 */
data class LineTournamentData(
    val id: Int,
    val name: IStringVO,
    val tournamentFlag: IImageVO? = null,
    val disciplineId: Int,
    val millisUntilFirstEvent: Long,
    val translations: Set<String>?,
    val eventCount: Int?,
)
