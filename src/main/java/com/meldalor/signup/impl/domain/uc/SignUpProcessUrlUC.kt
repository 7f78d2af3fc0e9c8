/*
 * Builds the sign-up web process URL from content settings. In a debug build it first tries the
 * alias with a "_test" suffix, then the plain alias. A value starting with "/" gets the site base
 * URL prepended, and a missing or blank value yields null.
 */
package com.meldalor.signup.impl.domain.uc

import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC
import javax.inject.Inject

internal class SignUpProcessUrlUC @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
) : ISignUpProcessUrlUC {

    override fun getSignUpProcessUrlUC(): String? = getProcessUrl(
        repository = contentRepository,
        alias = "registrationFrameLink"
    )

    private fun getProcessUrl(
        repository: IContentRepositoryRx,
        alias: String
    ): String? {
        // The "_test" setting is never read when isDebug() is false, so release builds always
        // resolve from the plain alias.
        val testUrl = if (appMetaInfo.isDebug())
            getSetting(repository, "${alias}_test") else
            null
        // The plain alias is read only when the test value ends up null. For example, a blank
        // "registrationFrameLink_test" falls through to "registrationFrameLink".
        val url = testUrl.constructFrameUrl(appFeatures) ?:
        getSetting(repository, alias).constructFrameUrl(appFeatures)
        return url
    }

    private fun getSetting(
        repository: IContentRepositoryRx,
        alias: String
    ): String? {
        val entry = repository.getPreparedEntryByAlias(
            alias,
            "Content.Setting"
        )
        return entry?.getOptionalString()
    }

    private fun String?.constructFrameUrl(appFeatures: IAppFeatures): String? {
        val url = this
        // For example, "/signup" becomes siteBaseUrl + "/signup", while an absolute value passes
        // through unchanged.
        return if (!url.isNullOrBlank())
            if (url.startsWith("/"))
                "${appFeatures.siteBaseUrl}$url"
            else
                url
        else
            null
    }
}
