/*
 * Declares the top screen's three loads: the events of a line type, the events of one smart
 * filter, and the smart filter list. Each is asked in a language and answers once with a fallible
 * result whose value carries the server's version.
 */
package com.meldalor.top.commons.domain.repository

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.top.commons.domain.models.SmartFilterData
import com.meldalor.top.commons.domain.models.TopEvent
import com.meldalor.top.commons.domain.models.TopSmartFilter
import com.meldalor.top.commons.domain.models.VersionedData
import io.reactivex.Single

interface ITopRepository {
    /** The latest events of each smart filter loaded so far, by smart filter id. */
    val rxEventsBySmartFilter: BehaviorRelay<Map<Int, VersionedData<SmartFilterData>>>

    fun getEventsByLineType(lineType: LineType, lang: String): Single<FallibleInstance<VersionedData<List<TopEvent>>>>

    /**
     * The arguments come in the opposite order from ITopDataSource, which takes lang first.
     */
    fun getEventsBySmartFilterId(smartFilterID: Int, lang: String): Single<FallibleInstance<VersionedData<SmartFilterData>>>

    fun getSmartFilters(lang: String): Single<FallibleInstance<VersionedData<List<TopSmartFilter>>>>
}
