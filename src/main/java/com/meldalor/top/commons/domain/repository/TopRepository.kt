/*
 * Fetches top events by line type, events for one smart filter, and the smart filter list from the
 * data source, maps the raw items through the mapper, and wraps each result as versioned data
 * whose version is the response md5. Stream errors are turned into a failed instance by
 * onErrorReturn, so callers get a value rather than an error signal. Successful smart filter
 * fetches are also cached in a relay keyed by filter id.
 */
package com.meldalor.top.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.top.commons.domain.mapper.ITopRepositoryMapper
import com.meldalor.top.commons.domain.models.SmartFilterData
import com.meldalor.top.commons.domain.models.TopEvent
import com.meldalor.top.commons.domain.models.TopSmartFilter
import com.meldalor.top.commons.domain.models.VersionedData
import com.meldalor.top.commons.network.ITopDataSource
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single
import javax.inject.Inject

class TopRepository @Inject constructor(
        private val topDataSource: ITopDataSource,
        private val mapper: ITopRepositoryMapper
) : ITopRepository {

    /**
     * Starts as an empty map, so a new subscriber receives a value at once, before any smart
     * filter has been fetched.
     */
    override val rxEventsBySmartFilter = BehaviorRelay.createDefault(emptyMap<Int, VersionedData<SmartFilterData>>())

    override fun getEventsByLineType(
            lineType: LineType,
            lang: String
    ): Single<FallibleInstance<VersionedData<List<TopEvent>>>> {
        // A missing events list becomes an empty list, and a missing md5 becomes an empty version
        // string.
        return topDataSource.getEventsByLineType(lang, lineType = lineType)
                .mapInstance { response ->
                    asVersionedData(response.events?.map { mapper.mapEvent(it) } ?: emptyList(), response.md5 ?: "")
                }.onErrorReturn { it.asFallibleInstance() }
    }

    override fun getEventsBySmartFilterId(
            smartFilterID: Int,
            lang: String
    ): Single<FallibleInstance<VersionedData<SmartFilterData>>> {
        return topDataSource.getEventsBySmartFilterId(lang, smartFilterID = smartFilterID)
                .mapInstance { response ->
                    val events = response.events?.map { mapper.mapEvent(it) } ?: emptyList()
                    asVersionedData(SmartFilterData(smartFilterID,
                            events), response.md5 ?: "")
                }
                .doOnSuccess {
                    // Only a non-null instance updates the cache; when it is null, the relay keeps
                    // its last map.
                    val versionedData = it?.getInstanceOrNull()
                    if(versionedData != null){
                        // The current map is copied and a new map is published; a repeat fetch of
                        // filter 3 replaces the old entry for key 3.
                        val copy = rxEventsBySmartFilter.value?.toMutableMap()
                        copy?.put(smartFilterID,versionedData)
                        if (copy != null) {
                            rxEventsBySmartFilter.accept(copy)
                        }
                    }
                }
                .onErrorReturn { it.asFallibleInstance() }
    }

    /**
     * mapNotNull drops any filter for which the mapper returns null.
     */
    override fun getSmartFilters(lang: String): Single<FallibleInstance<VersionedData<List<TopSmartFilter>>>> {
        return topDataSource.getSmartFilters(lang = lang)
                .mapInstance { response ->
                    asVersionedData(response.smartFilters?.mapNotNull {
                        mapper.mapSmartFilter(it)
                    } ?: emptyList(), response.md5 ?: "")
                }
                .onErrorReturn { it.asFallibleInstance() }
    }

    private fun <I> asVersionedData(value: I, version: String): FallibleInstance<VersionedData<I>> {
        return VersionedData(value, version).asFallibleInstance()
    }
}
