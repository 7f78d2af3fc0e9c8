package com.meldalor.restrictions.impl.ru.domain.usecase

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.domain.datasource.INotificationPermissionDataSource
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.feature.systempush.api.uc.IPushRestrictionAlertUC
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionCreator
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionEventCaster
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.domain.usecase.IRestrictionUC
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.restrictions.api.fon.domain.data.Restriction
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.functions.Function5
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The client's limitations for one screen: rebuilt by the creator whenever the session, the
 * account's restrictions, the verification state, the bet sheet's bonus restriction or the push
 * alert's conditions change, then kept to the ones the screen's predicate takes. Widget events
 * become navigation events through the caster.
 */
internal class RestrictionUC(
    private val schedulerProvider: ISchedulerProvider,
    private val restrictionCreator: IRestrictionCreator<VerificationStatus, VerificationProcessStatus>,
    private val restrictionEventCaster: IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>,
    private val sessionWatcher: ISessionController.Watcher,
    private val notificationPermissionDataSource: INotificationPermissionDataSource,
    private val restrictionWatcher: IRestrictionsController.Watcher,
    private val verificationWatcher: IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>,
    private val pushRestrictionAlertUC: IPushRestrictionAlertUC,
    private val profileSettingsWatcher: IProfileSettingsController.Watcher,
) : IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent> {

    private var restrictionPredicate: (LimitationVO<*, *>) -> Boolean = { true }
    private val bonusRestriction = BehaviorSubject.createDefault(Optional.of<RestrictionWidgetInfo>(null))
    private val navigationEvents = PublishSubject.create<RestrictionNavigationEvent>()

    override fun setRestrictionPredicate(predicate: (LimitationVO<*, *>) -> Boolean) {
        restrictionPredicate = predicate
    }

    override fun getRxRestrictions(): Observable<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> =
        Observable.combineLatest(
            sessionWatcher.rxSessionInfo,
            restrictionWatcher.rxAllRestrictions,
            bonusRestriction,
            verificationWatcher.rxVerificationProcessStatus.filter { it is Some },
            rxIsPushNotificationAlertEnabled(),
            Function5 { sessionInfo: Optional<SessionInfo>, restrictions: List<Restriction>, bonus: Optional<RestrictionWidgetInfo>,
                        processStatus: Optional<VerificationProcessStatus>, isPushAlertEnabled: Boolean ->
                Snapshot(sessionInfo.toNullable(), restrictions, bonus.toNullable(), processStatus.toNullable()!!, isPushAlertEnabled)
            }
        )
            .observeOn(schedulerProvider.computationScheduler)
            .switchMapSingle { snapshot ->
                restrictionCreator.createLimitationVOs(
                    sessionInfo = snapshot.sessionInfo,
                    restrictions = snapshot.restrictions,
                    bonusRestrictionInfo = snapshot.bonusRestriction,
                    verificationProcessStatus = snapshot.processStatus,
                    isPushNotificationAlertEnabled = snapshot.isPushAlertEnabled,
                )
            }
            .map { limitations -> limitations.filter(restrictionPredicate) }

    override fun getRxNavigationEvent(): Observable<RestrictionNavigationEvent> = navigationEvents

    override fun acceptInternalEvent(event: InternalRestrictionUIEvent<VerificationStatus, VerificationProcessStatus>) {
        navigationEvents.onNext(restrictionEventCaster.castToNavigationEvent(event))
    }

    override fun acceptBonusRestriction(restrictionWidgetInfo: RestrictionWidgetInfo?) {
        bonusRestriction.onNext(Optional.of(restrictionWidgetInfo))
    }

    /**
     * The push alert is on for a client who accepts push messages while the system blocks the
     * app's notifications, until the client closes the alert.
     */
    private fun rxIsPushNotificationAlertEnabled(): Observable<Boolean> =
        Observable.combineLatest(
            profileSettingsWatcher.rxMarketingSettings.map { it.isPushAdvertAccepted },
            notificationPermissionDataSource.rxAreNotificationsEnabled,
            pushRestrictionAlertUC.rxIsAlertDismissed,
            Function3 { isPushAccepted: Boolean, areNotificationsEnabled: Boolean, isDismissed: Boolean ->
                isPushAccepted && !areNotificationsEnabled && !isDismissed
            }
        ).distinctUntilChanged()

    private class Snapshot(
        val sessionInfo: SessionInfo?,
        val restrictions: List<Restriction>,
        val bonusRestriction: RestrictionWidgetInfo?,
        val processStatus: VerificationProcessStatus,
        val isPushAlertEnabled: Boolean,
    )
}
