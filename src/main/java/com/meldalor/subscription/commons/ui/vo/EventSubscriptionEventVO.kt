/*
 * Bundles, as one immutable value, what a subscription view shows for a single event: ids,
 * prefetch data, team names and logos, score and timer state, comments, penalty and score-change
 * objects, history statuses, and flags for blocking, broadcasts, statistics and clickability.
 */
package com.meldalor.subscription.commons.ui.vo

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.api.event.LiveEventInfoScore
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.subscription.commons.ui.data.EventSubscriptionCouponHistoryStatuses
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState

/**
 * As a data class, equality and hashCode cover all constructor fields, so two instances differing
 * in any one field, even just isClickable, are unequal, and copy is the way to change one field.
 * The subscription field is typed as EventSubscriptionState.Available, so this object cannot carry
 * any other subscription state. The first team name is required, but the second name and both
 * logos may be null.
 */
data class EventSubscriptionEventVO(
    val id: String,
    val prefetchInfo: EventPrefetchInfo,
    val disciplineId: Int,
    val eventId: Int,
    val logoTeam1: IImageVO?,
    val logoTeam2: IImageVO?,
    val teamName1: IStringVO,
    val teamName2: IStringVO?,
    val eventScore: List<LiveEventInfoScore>?,
    val eventTime: EventTimeState,
    val comment: EventCommentExtractor?,
    val overtimeEventCommentsExtractor: List<ExtraEventCommentExtractor>,
    val eventPenaltyVO: EventPenaltyVO?,
    val extraEventScore: IStringVO?,
    val namePrefix: String?,
    val isBlocked: Boolean,
    val historyStatuses: EventSubscriptionCouponHistoryStatuses?,
    val subscription: EventSubscriptionState.Available,
    val isWillBeLive: Boolean,
    val eventScoreChangeVO: EventScoreChangeVO?,
    val isMatchCenterExist: Boolean,
    val isTranslationExist: Boolean,
    val isAudioTranslationExist: Boolean,
    val hasStatistics: Boolean,
    val isMatchOfTheDay: Boolean,
    val isClickable: Boolean
) : IViewObject
