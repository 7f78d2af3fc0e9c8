/*
 * Runs the root and emulator checks only when first subscribed to, and keeps the result for the
 * process through a cached Single. Both getters share that Single, so whichever is used first
 * triggers the checks and every later subscriber gets the same result. Each time the checks run,
 * the result is also written as JSON to private preferences.
 */
package com.meldalor.core.security.impl.fon.domain

import android.content.Context
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.core.security.impl.fon.domain.internal.emulator.IEmulatorDetectController
import com.meldalor.core.security.impl.fon.domain.internal.root.IRootDetectController
import com.solrerix.domain.core.security.model.SecurityInfo
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Checks the device on first use and keeps the result for the process. The last result is also
 * stored, as JSON, for the debug settings.
 */
class SecurityController(
    context: Context,
    private val rootController: IRootDetectController,
    private val emulatorController: IEmulatorDetectController,
    private val jsonConverter: IJSONConverter,
) : ISecurityController {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * cache() runs the callable once, on the first subscriber's thread, and replays the result. An
     * exception from a check is cached in the same way and given to every subscriber.
     */
    private val securityInfo: Single<SecurityInfo> = Single
        .fromCallable {
            // The preferences write is done with apply, so it is asynchronous and does not delay
            // the result.
            SecurityInfo(
                isRoot = rootController.isRooted(),
                isEmulator = emulatorController.isEmulator(),
            ).also { prefs.edit().putString(KEY_SECURITY_INFO, jsonConverter.serialize(it)).apply() }
        }
        .cache()

    override fun getSecurityInfo(): Single<SecurityInfo> = securityInfo

    /**
     * Emits the cached result once and then completes.
     */
    override fun getRxSecurityInfo(): Observable<SecurityInfo> = securityInfo.toObservable()

    private companion object {
        const val PREFS_NAME = "security"
        const val KEY_SECURITY_INFO = "security_info"
    }
}
