/*
 * Builds the URL of the verification frame from a content setting. In debug builds a test setting
 * takes precedence; otherwise, or when the test setting is missing or blank, the normal setting is
 * used. A value starting with a slash is treated as relative and prefixed with the site base URL.
 */
package com.meldalor.ident.commons.domain

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.ident.api.domain.IIdentProcessUrlUC
import javax.inject.Inject

class IdentProcessUrlUC @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures
) : IIdentProcessUrlUC {

    override val identProcessUrl: String?
        get() = getProcessUrl(contentRepository, "verificationFrameLink")

    /**
     * The elvis operator applies to the whole if-expression, so a missing test URL in debug also
     * falls through to the production alias.
     */
    private fun getProcessUrl(repository: IContentRepositoryRx, alias: String): String? {
        return if (appMetaInfo.isDebug) {
            constructFrameUrl(getSetting(repository, "${alias}_test"), appFeatures)
        } else {
            null
        } ?: constructFrameUrl(getSetting(repository, alias), appFeatures)
    }

    private fun getSetting(repository: IContentRepositoryRx, alias: String): String? {
        // Looks up the alias among content entries of type Content.Setting; a missing entry yields
        // null.
        return repository.getPreparedEntryByAlias(alias, "Content.Setting")?.getOptionalString()
    }

    private fun constructFrameUrl(url: String?, appFeatures: IAppFeatures): String? {
        return if (url.isNullOrBlank()) {
            null
        } else if (url.startsWith("/")) {
            "${appFeatures.siteBaseUrl}$url"
        } else {
            url
        }
    }
}
