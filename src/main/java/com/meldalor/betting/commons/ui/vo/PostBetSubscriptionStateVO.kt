/*
 * An immutable view object that bundles five boolean flags describing the post-bet subscription
 * options and their checked states.
 */
package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

data class PostBetSubscriptionStateVO(
    val isSubscriptionToEventVisible: Boolean,
    val isSubscribedToEventChecked: Boolean,
    val isSubscribedToCouponChecked: Boolean,
    val useBettingTermsV2: Boolean,
    val isSubscriptionToLiveEvent: Boolean
) : IViewObject
