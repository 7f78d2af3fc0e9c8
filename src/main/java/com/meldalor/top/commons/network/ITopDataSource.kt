/*
 * Declares the three network requests behind the top screen. Each takes the language first and
 * answers once with a fallible raw response that carries an md5 version of its list.
 */
package com.meldalor.top.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.top.commons.network.response.SmartFiltersResponse
import com.meldalor.top.commons.network.response.TopResponse
import io.reactivex.Single

interface ITopDataSource {
    fun getEventsByLineType(lang: String, lineType: LineType): Single<FallibleInstance<TopResponse>>

    fun getEventsBySmartFilterId(lang: String, smartFilterID: Int): Single<FallibleInstance<TopResponse>>

    fun getSmartFilters(lang: String): Single<FallibleInstance<SmartFiltersResponse>>
}
