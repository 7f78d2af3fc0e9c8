/*
 * Data holder with what the UI needs to show one finished event together with its subscription.
 */
package com.meldalor.subscription.commons.ui.vo

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.subscription.api.domain.data.EventSubscription

/**
 * Only the first team name is required; both logos and the second team name may be null.
 */
data class EventSubscriptionFinishedEventVO(
        val id: String,
        val eventId: Int,
        val logoTeam1: IImageVO?,
        val logoTeam2: IImageVO?,
        val teamName1: IStringVO,
        val teamName2: IStringVO?,
        val subscription: EventSubscription
): IViewObject
