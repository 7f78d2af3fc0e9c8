package com.meldalor.restrictions.api.domain.agent

import io.reactivex.Observable

/** What the restrictions take away from the signed-in client. */
interface IRestrictionFeaturesAgent {

    /** True while the client is signed in and may not bet. */
    val rxIsBettingRestricted: Observable<Boolean>
}
