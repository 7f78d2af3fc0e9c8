/*
 * Contract for a top-events use case: two observable streams carry the top table and an optional
 * line type, and three update calls each take a language string and finish as a Completable.
 */
package com.meldalor.top.commons.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.top.commons.domain.models.TopTable

import io.reactivex.Completable
import io.reactivex.Observable

interface ITopUC {
    val rxTopTable: Observable<FallibleInstance<TopTable>>
    val rxUpdatedLineType: Observable<Optional<LineType>>

    fun updateEventsByLineType(lineType: LineType, lang: String): Completable
    fun updateEventsBySmartFilter(smartFilterID: Int, lang: String): Completable
    fun updateSmartFilters(lang: String): Completable
}
