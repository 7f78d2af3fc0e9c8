package com.meldalor.core.commons.domain.datasource

import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import io.reactivex.Observable

/**
 * Reads the notifications setting that the host activity stores in the system app settings.
 */
class NotificationPermissionDataSource(
    private val systemAppSettingsUC: ISystemAppSettingsUC,
) : INotificationPermissionDataSource {

    override val rxAreNotificationsEnabled: Observable<Boolean>
        get() = Observable.fromCallable(systemAppSettingsUC::readAreNotificationsEnabled)
}
