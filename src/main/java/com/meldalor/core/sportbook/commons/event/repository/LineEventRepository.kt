/*
 * Fetches line events by id from the mobile line data source and turns them into domain
 * LineEventData wrapped in a Resource. getEventsByIds requests the events and maps the response
 * through asResource with the private map function. It also turns any stream error into
 * Resource.Failure, so the Single does not end with an error. map uses one
 * QuoteGroupMapperDtoToDomain built at construction.
 */
package com.meldalor.core.sportbook.commons.event.repository

import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.ext.asResource
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.commons.network.linemobile.ILineMobileDataSource
import com.meldalor.core.sportbook.commons.network.linemobile.query.LineEventResponse
import com.meldalor.core.sportbook.commons.ui.mapper.quotegroup.QuoteGroupMapperDtoToDomain
import io.reactivex.Single
import javax.inject.Inject

class LineEventRepository @Inject constructor(
    private val lineMobileDataSource: ILineMobileDataSource,
    dateFormatFactory: IDateFormatFactory,
    private val appFeatures: IAppFeatures
) : ILineEventRepository {

    private val mapper = QuoteGroupMapperDtoToDomain(dateFormatFactory, appFeatures)

    override fun getEventsByIds(
        lineType: LineType,
        eventIds: Collection<Int>,
        lang: String
    ): Single<Resource<List<LineEventData>>> {
        // onErrorReturn comes after map, so an exception thrown while mapping also ends up as
        // Resource.Failure.
        return lineMobileDataSource.eventsByIds(lineType, eventIds, false, lang)
            .map { it.asResource { map(it) } }
            .onErrorReturn { error -> Resource.Failure(error) }
    }

    private fun map(response: LineEventResponse): List<LineEventData> {
        // A null events list gives an empty list, not a failure, and shootoutsSettings is read
        // again for each event.
        return response.events?.map {
            mapper.mapEventDtoToLineEventData(
                event = it,
                shootoutsSettings = appFeatures.shootoutsSettings
            )
        }.orEmpty()
    }
}
