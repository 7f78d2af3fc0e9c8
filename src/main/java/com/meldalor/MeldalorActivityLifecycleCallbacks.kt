package com.meldalor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent
import com.meldalor.pinsettings.api.domain.data.PinTimeout
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.meldalor.process.web.domain.repository.IProcessDataRepository
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The app-wide checks made each time one of its screens comes to the front, for a signed-in user:
 * - back from a file picker opened by a process page: nothing is asked (the user never left);
 * - the session lapsed while the app was idle (responsible-gaming inactivity limit): the user is
 *   signed out, or, on FON_GR without a PIN, made to create one;
 * - a PIN is set and was not entered in this visit (or the allowed time away has passed): the
 *   PIN lock screen is shown.
 * It also keeps the screen in front, so that a deep link the analytics SDKs hand back
 * ([analyticsCallback]) is opened in the app.
 */
class MeldalorActivityLifecycleCallbacks(
    private val pinCodeProvider: IPinCodeProvider,
    private val responsibleGamingUC: ISessionRestrictionUC,
    private val sessionWatcher: ISessionController,
    private val appVariant: AppVariant,
    private val pinWasEnteredAgent: IPinWasEnteredAgent,
    private val processDataRepository: IProcessDataRepository,
) : Application.ActivityLifecycleCallbacks {

    private var resumedActivity: Activity? = null

    /** A deep link that came while no screen of the app was in front; opened by the next one. */
    private var pendingDeeplink: Uri? = null

    fun analyticsCallback(): (Uri) -> Unit = { uri ->
        val activity = resumedActivity
        if (activity == null) {
            pendingDeeplink = uri
        } else {
            openDeeplink(activity, uri)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
        pendingDeeplink?.let {
            pendingDeeplink = null
            openDeeplink(activity, it)
        }
        if (activity.javaClass.name in PIN_SCREENS) return
        if (processDataRepository.getIsInFilePickerMode()) {
            processDataRepository.setIsInFilePickerMode(false)
            return
        }
        if (!sessionWatcher.watcher.isSignedIn) return
        if (responsibleGamingUC.isSessionExpired()) {
            if (appVariant == AppVariant.FON_GR && !pinCodeProvider.isPinCreated) {
                openScreen(activity, PIN_SETUP_SCREEN, PinCodeSetupPayload(PinCodeSetupPayload.Type.CREATE_PIN, isCausedByUserInactivity = true))
            } else {
                sessionWatcher.updater.signOut(SignOutEvent.SESSION_EXPIRED)
                    .subscribe({}, Timber::e)
            }
            return
        }
        if (pinCodeProvider.isPinCreated && !pinWasEnteredAgent.isPinEntryValid(pinCodeProvider.pinTimeout.millis())) {
            openScreen(activity, PIN_LOCK_SCREEN, PinLockPayload(PinLockPayload.Type.UNLOCK, isSignOutAllowed = true), PIN_LOCK_REQUEST_CODE)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedActivity === activity) resumedActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    private fun openDeeplink(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(activity.packageName))
    }

    /** The PIN screens live in the PIN module; they take their payload under "payload". */
    private fun openScreen(activity: Activity, className: String, payload: android.os.Parcelable, requestCode: Int = -1) {
        val intent = Intent().setClassName(activity, className).putExtra(PAYLOAD_KEY, payload)
        if (requestCode >= 0) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
    }

    private fun PinTimeout.millis(): Long = when (this) {
        PinTimeout.IMMEDIATELY -> 0L
        PinTimeout.ONE_MINUTE -> TimeUnit.MINUTES.toMillis(1)
        PinTimeout.THREE_MINUTES -> TimeUnit.MINUTES.toMillis(3)
        PinTimeout.FIVE_MINUTES -> TimeUnit.MINUTES.toMillis(5)
        PinTimeout.TEN_MINUTES -> TimeUnit.MINUTES.toMillis(10)
    }

    private companion object {
        const val PAYLOAD_KEY = "payload"
        /** The request code the main screen answers PIN lock results under. */
        const val PIN_LOCK_REQUEST_CODE = 4
        const val PIN_LOCK_SCREEN = "com.solrerix.pinsettings.impl.ui.view.PinLockActivity"
        const val PIN_SETUP_SCREEN = "com.solrerix.pinsettings.impl.ui.view.PinCodeSetupActivity"
        val PIN_SCREENS = setOf(PIN_LOCK_SCREEN, PIN_SETUP_SCREEN)
    }
}
