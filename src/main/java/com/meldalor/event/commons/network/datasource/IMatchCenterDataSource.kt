/*
 * Declares two lookups by event id: a match-center bundle, optionally narrowed by scope market,
 * and the raw match-center data.
 */
package com.meldalor.event.commons.network.datasource

import com.meldalor.event.commons.network.data.MatchCenterBundle
import com.meldalor.event.commons.network.dto.MatchCenterDataDTO
import io.reactivex.Single

interface IMatchCenterDataSource {

    fun matchCenterBundle(eventId: Long, scopeMarket: Int?): Single<MatchCenterBundle>

    fun data(eventId: Long): Single<MatchCenterDataDTO>

}
