package com.meldalor.appupdate.impl.domain.repository

import com.meldalor.appupdate.api.domain.data.AppUpdateType
import com.meldalor.appupdate.api.domain.data.AppUpdateUrlType
import com.meldalor.appupdate.api.domain.data.RemoteVersionInfo
import com.meldalor.appupdate.api.domain.repository.IAppUpdateRepository
import com.meldalor.appupdate.impl.network.IAppUpdateDataSource
import com.meldalor.appupdate.impl.network.dto.RemoteVersionInfoDTO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import io.reactivex.Single
import javax.inject.Inject

class AppUpdateRepository @Inject constructor(
    private val appUpdateDataSource: IAppUpdateDataSource
) : IAppUpdateRepository {

    override fun remoteVersionInfo(disallowManualOverride: Boolean): Single<FallibleInstance<RemoteVersionInfo>> {
        // Errors from the fetch or from mapping are turned into a FallibleInstance built from the
        // throwable, so the returned Single itself succeeds.
        return appUpdateDataSource.remoteVersionInfo(disallowManualOverride)
            .map { it.toDomain().asFallibleInstance() }
            .onErrorReturn { it.asFallibleInstance() }
    }

    override fun getManuallyDefinedVersionInfo(): RemoteVersionInfo? {
        return appUpdateDataSource.getManuallyDefinedVersionInfo()?.toDomain()
    }

    /**
     * A null argument becomes a null DTO, which the data source treats as removing the stored
     * override.
     */
    override fun setManuallyDefinedVersionInfo(versionInfo: RemoteVersionInfo?) {
        appUpdateDataSource.setManuallyDefinedVersionInfo(versionInfo?.toDTO())
    }

    override fun readOrGenerateCoverageValue(): Single<Float> {
        return appUpdateDataSource.readOrGenerateCoverageValue()
    }

    override fun writeCoverageValue(coverage: Float): Single<Float> {
        return appUpdateDataSource.writeCoverageValue(coverage)
    }

    /**
     * Null releaseNotes and unsupportedVersionCodes become empty lists, and the urlType and
     * updateStatus strings are resolved through fromJsonValue.
     */
    private fun RemoteVersionInfoDTO.toDomain(): RemoteVersionInfo {
        return RemoteVersionInfo(
            versionCode = versionCode,
            url = url,
            urlType = AppUpdateUrlType.fromJsonValue(urlType),
            coverage = coverage,
            releaseNotes = releaseNotes ?: listOf(),
            updateType = AppUpdateType.fromJsonValue(updateStatus),
            unsupportedVersionCodes = unsupportedVersionCodes ?: listOf()
        )
    }

    private fun RemoteVersionInfo.toDTO(): RemoteVersionInfoDTO {
        return RemoteVersionInfoDTO(
            versionCode = versionCode,
            url = url,
            urlType = urlType?.jsonValue,
            coverage = coverage,
            releaseNotes = releaseNotes,
            updateStatus = updateType?.jsonValue,
            unsupportedVersionCodes = unsupportedVersionCodes
        )
    }
}
