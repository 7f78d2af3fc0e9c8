/*
 * Exposes three reactive streams of event statistics; general and cyber-sport statistics come
 * wrapped in Optional so their absence can be emitted, while team results statistics are emitted
 * directly.
 */
package com.meldalor.event.api.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.core.sportbook.api.event.CyberSportStatistics
import com.meldalor.core.sportbook.api.event.Statistics
import com.meldalor.core.sportbook.api.event.TeamsEventsResultStatistics

import io.reactivex.Observable

interface IEventStatisticUC {
    val rxEventStatistics: Observable<Optional<Statistics>>
    val rxTeamsStatistics: Observable<TeamsEventsResultStatistics>
    val rxEventCyberSportStatistics: Observable<Optional<CyberSportStatistics>>
}
