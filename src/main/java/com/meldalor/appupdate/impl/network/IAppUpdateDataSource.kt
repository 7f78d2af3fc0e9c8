/*
 * The data-source counterpart of IAppUpdateRepository: it works on the raw RemoteVersionInfoDTO
 * and reports failure through the Single instead of a FallibleInstance.
 */
package com.meldalor.appupdate.impl.network

import com.meldalor.appupdate.impl.network.dto.RemoteVersionInfoDTO
import io.reactivex.Single

interface IAppUpdateDataSource {
    fun remoteVersionInfo(disallowManualOverride: Boolean): Single<RemoteVersionInfoDTO>

    fun getManuallyDefinedVersionInfo(): RemoteVersionInfoDTO?

    fun setManuallyDefinedVersionInfo(versionInfo: RemoteVersionInfoDTO?)

    fun readOrGenerateCoverageValue(): Single<Float>

    fun writeCoverageValue(coverage: Float): Single<Float>
}
