package com.meldalor.feature.systempush.api.uc

import io.reactivex.Observable

/** The alert asking to turn the system's push notifications on, until the client closes it. */
interface IPushRestrictionAlertUC {

    val rxIsAlertDismissed: Observable<Boolean>

    fun dismissAlert()
}
