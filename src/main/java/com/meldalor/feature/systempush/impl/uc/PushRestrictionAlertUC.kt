package com.meldalor.feature.systempush.impl.uc

import com.meldalor.feature.systempush.api.uc.IPushRestrictionAlertUC
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Keeps the alert closed for the rest of the app's run once the client closes it. */
class PushRestrictionAlertUC : IPushRestrictionAlertUC {

    private val isAlertDismissed = BehaviorSubject.createDefault(false)

    override val rxIsAlertDismissed: Observable<Boolean>
        get() = isAlertDismissed.distinctUntilChanged()

    override fun dismissAlert() {
        isAlertDismissed.onNext(true)
    }
}
