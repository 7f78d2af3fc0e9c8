/*
 * Builds request cookies only for URLs whose host matches a configured landing host and whose path
 * contains that entry's path. A match then reads FSID and client id from the session watcher and
 * sysId from device info. Each value comes out as a ready name=value cookie string.
 */
package com.solrerix.domain.core.network.impl

import com.solrerix.core.common.data.UrlData
import com.solrerix.domain.core.network.api.IGetCookiesUC
import com.solrerix.domain.core.network.api.model.CookiesModel
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import javax.inject.Inject

class GetCookiesUC @Inject constructor(
    private val appFeatures: IAppFeatures,
    private val deviceInfo: IDeviceInfo,
    private val sessionController: ISessionController.Watcher,
) : IGetCookiesUC {

    override fun invoke(url: UrlData): CookiesModel? {
        // If landingHosts is null or no entry matches, the result is false, so invoke returns
        // null.
        val isOurApiDomain = appFeatures.landingHosts?.any { hosts ->
            val landingHost = UrlData.parse(hosts)
            val host = landingHost?.host?.replace("www.", "")
            val path = landingHost?.path

            if (host != null && isSameOrSubdomain(url.host.replace("www.", ""), host)) {
                if (path.isNullOrEmpty()) {
                    true
                } else {
                    url.path?.contains(path) ?: false
                }
            } else {
                false
            }
        } ?: false
        return if (!isOurApiDomain) return null
        else {
            val fsid = sessionController.fsid
            val cid = sessionController.sessionInfo?.clientId?.toString()
            // The session variant needs both FSID and client id. If either is missing, only sysId
            // is sent.
            if (fsid != null && cid != null) CookiesModel.WithSessionInfo(
                sysId = "headerApi.sysId=${deviceInfo.sysId}",
                fsid = "headerApi.FSID=${fsid}",
                clientId = "headerApi.cid=${cid}"
            ) else CookiesModel.WithoutSessionInfo(
                sysId = "headerApi.sysId=${deviceInfo.sysId}"
            )
        }
    }

    /**
     * Example: host "example.com" matches "example.com" and "m.example.com" but not
     * "badexample.com", because the suffix must begin with a dot.
     */
    private fun isSameOrSubdomain(candidate: String, host: String): Boolean {
        if (host.isEmpty()) return false
        return candidate.equals(host, ignoreCase = true) ||
            candidate.endsWith(".$host", ignoreCase = true)
    }
}
