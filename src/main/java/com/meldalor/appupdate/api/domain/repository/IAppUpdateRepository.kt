/*
 * Returns the remote version info wrapped in a FallibleInstance, keeps a manual override of it,
 * and stores this device's coverage value, which is what optional updates are rolled out by.
 */
package com.meldalor.appupdate.api.domain.repository

import com.meldalor.appupdate.api.domain.data.RemoteVersionInfo
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Single

interface IAppUpdateRepository {
    fun remoteVersionInfo(disallowManualOverride: Boolean = false): Single<FallibleInstance<RemoteVersionInfo>>

    fun getManuallyDefinedVersionInfo(): RemoteVersionInfo?

    fun setManuallyDefinedVersionInfo(versionInfo: RemoteVersionInfo?)

    fun readOrGenerateCoverageValue(): Single<Float>

    fun writeCoverageValue(coverage: Float): Single<Float>
}
