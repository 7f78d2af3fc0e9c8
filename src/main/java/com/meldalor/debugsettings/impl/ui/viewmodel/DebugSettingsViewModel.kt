/*
 * Backs the debug settings screen and does all its work in init. It flags debug settings as
 * available, then fills three LiveData fields from injected sources: a test-process link built
 * from a content entry and the device id, a build and root/emulator summary from the security
 * controller's stream, and web frames from app config. Nothing here updates them afterwards.
 */
package com.meldalor.debugsettings.impl.ui.viewmodel

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.debugsettings.api.domain.repository.IDebugSettingsRepository
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class DebugSettingsViewModel @Inject constructor(
    private val deviceInfo: IDeviceInfo,
    private val contentRepository: IContentRepositoryRx,
    private val debugSettingsRepository: IDebugSettingsRepository,
    private val securityController: ISecurityController,
    private val appConfigController: IConfigController,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulersProvider), IDebugSettingsViewModel {

    override val testProcessesInfo: MutableLiveData<TestProcessesInfo> = MutableLiveData()
    override val securityInfo: MutableLiveData<String> = MutableLiveData()

    /**
     * Starts as an empty list and stays empty unless config yields at least one frame with a
     * non-blank url.
     */
    override val webFrames = MutableLiveData<List<WebFrameVO>>(emptyList())

    init {
        debugSettingsRepository.setDebugSettingsAvailable(true)
        // When no entry exists for this alias, testProcessesInfo is never set; otherwise a base
        // string b and device id d give the url b?deviceId=d.
        contentRepository.getPreparedEntryByAlias("prepareProcessDevRunLink", "Content.Setting")?.let {
            testProcessesInfo.postValue(
                TestProcessesInfo(
                    deviceId = deviceInfo.deviceId,
                    url = "${it.getString()}?deviceId=${deviceInfo.deviceId}"
                )
            )
        }
        // The second lambda parameter is ignored; the disposable goes into onDestroyDisposable so
        // the subscription is released along with that container.
        securityController.securityInfo.subscribe { securityInfo, _ ->
            this.securityInfo.postValue(
                """
                    Build.BRAND=${Build.BRAND}
                    Build.DEVICE=${Build.DEVICE}
                    Build.HARDWARE=${Build.HARDWARE}
                    Build.MODEL=${Build.MODEL}
                    Build.MANUFACTURER=${Build.MANUFACTURER}
                    Build.PRODUCT=${Build.PRODUCT}
                    isRoot=${securityInfo.isRoot}
                    isEmulator=${securityInfo.isEmulator}
            """.trimIndent()
            )
        }.addTo(scopesProvider.onDestroyDisposable)

        appConfigController.config.debugSettings?.webFrames?.let {
            // Entries with a null or blank url are dropped, and a null title falls back to the
            // url, so title null with url u gives WebFrameVO(u, u).
            val viewObjects = it.mapNotNull {
                it.url?.let { url ->
                    if (url.isBlank()) return@let null
                    return@mapNotNull WebFrameVO(it.title ?: it.url ?: "", it.url ?: "")
                }
                null
            }
            // Assigned directly rather than posted, so a non-empty list is already present when
            // the constructor returns.
            if (viewObjects.isNotEmpty()) webFrames.value = viewObjects
        }
    }
}
