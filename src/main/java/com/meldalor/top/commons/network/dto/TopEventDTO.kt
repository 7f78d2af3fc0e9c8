/*
 * Holds one top event as a value with read-only properties, grouping identity, timer, competition,
 * sport, participant, score, TV, extra-event, market and status data, with no behaviour beyond
 * what a data class generates.
 */
package com.meldalor.top.commons.network.dto

import com.meldalor.core.sportbook.commons.network.linemobile.dto.ExtraEventDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ScoreDTO

/**
 * As a data class, equals, hashCode and copy use every constructor property, so two instances with
 * equal fields, including list and set contents, compare equal. Every timer field and team2Id may
 * be null, while team1Id may not.
 */
data class TopEventDTO(
    //technical data
    val id: Int,
    val number: Int,

    //timer data
    val timerSeconds: Long?,
    val startTimeTimestamp: Long?,
    val timerTimestampMsec: Long?,
    val timerDirection: Int?,

    //competition data
    val competitionId: Int,
    val competitionName: String,
    val competitionCaption: String?,

    //sport data
    val skId: Int,
    val skName: String,
    val skSortOrder: String,
    val regionId: Int,

    //participants data
    val team1Id: Int,
    val team2Id: Int?,
    val team1: String?,
    val team2: String?,

    //general settings
    val eventName: String,
    val name: String,
    val place: String,
    val priority: Int,
    val kind: Int?,
    val sortOrder: String?,

    //additional data
    val scoreComment: String?,
    val scoreCommentTail: String?,
    val info: String?,

    val allFactorsCount: Int?,
    val scores: List<List<ScoreDTO>>?,

    //TV and video data
    val tv: Set<Int>?,
    val tvFrame: Set<Int>?,

    //extra events and markets
    val extraEvent: ExtraEventDTO?,
    val prevExtraEvents: List<ExtraEventDTO>?,
    val markets: List<MarketDTO>?,

    //status flags
    val blocked: Boolean,
    val matchOfTheDay: Boolean,
    val statisticsType: String?,
    val notMatch: Boolean,
    val noEventView: Boolean,
    )
