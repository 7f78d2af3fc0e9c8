package com.meldalor.core.commons.domain.datasource

import io.reactivex.Observable

/** Whether the system lets the app show notifications, as the host last found it. */
interface INotificationPermissionDataSource {

    val rxAreNotificationsEnabled: Observable<Boolean>
}
