/*
 * Declares the sport use case: two Completable updates, one by line type and one by smart filter,
 * plus observable streams for the sport table, the updated line type and the selected discipline
 * ID.
 */
package com.meldalor.line.commons.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.domain.data.EventFilter
import com.meldalor.line.commons.domain.data.SportTable
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Use case for loading sport data.
 */
interface ISportUC {

    val rxSportTable: Observable<SportTable>

    val rxUpdatedLineType: Observable<LineType>

    val rxSelectedDisciplineID: Observable<Optional<Int>>

    /**
     * lineType, expandedTournamentIds and filter are nullable, so callers may omit them, while
     * selectedDisciplineIds must always be given.
     */
    fun updateByLineType(
        lang: String,
        lineType: LineType?,
        selectedDisciplineIds: Set<Int>,
        expandedTournamentIds: Set<Int>?,
        filter: EventFilter?,
    ): Completable

    fun updateBySmartFilter(
        lang: String,
        lineType: LineType,
        smartFilterID: Int,
        selectedDisciplineIds: Set<Int>,
        expandedTournamentIds: Set<Int>?,
        filter: EventFilter?,
    ): Completable
}
