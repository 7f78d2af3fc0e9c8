/*
 * Turns a content alias into a shareable external web link. It fetches the content entry for the
 * alias and language, reads its iframeLink value, and appends device, language, theme and caller
 * query parameters. It builds localization pairs from the entry's localizeKeys list. No content, a
 * null link or an unusable URL each give None rather than an error.
 */
package com.meldalor.core.impl.fon.web.domain.usecases

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.appendQueryParameter
import com.solrerix.core.common.ext.appendQueryParameters
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.web.domain.model.ExternalWebLink
import com.google.gson.internal.LinkedTreeMap

import io.reactivex.Single

import javax.inject.Inject

class GetExternalWebLinkByAliasUC @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
    private val deviceInfo: IDeviceInfo,
    private val themeManager: IThemeManager
) : IGetExternalLinkByAliasUC {

    override fun invoke(
        urlAlias: String,
        extraQueryParameters: Map<String, String>?,
        lang: String
    ): Single<Optional<ExternalWebLink>> = contentRepository.getActualContentByAlias(
        "Content.AllowExternalPage",
        urlAlias,
        ZONE_ID,
        lang
    ).map { optional ->

        val content = optional.getInstanceOrNull()?.toNullable()

        // Absent keys read as an empty string instead of throwing, so only a key explicitly mapped
        // to null trips the elvis check on iframeLink.
        val contentValues = content
            ?.values
            ?.withDefault { "" }

        if (content == null || contentValues == null) {
            return@map None
        }

        val externalLinkUrl = contentValues.getValue("iframeLink") ?: return@map None

        val theme = themeManager.getThemeById(themeManager.themeId)
        val isDarkTheme = AppTheme.isDarkTheme(theme)

        // The link gains sysId, lang and theme, with theme set to dark or light from the current
        // theme, followed by any caller extras. A null anywhere in the chain becomes None below.
        val sharableLink: String? = UrlData.parse(externalLinkUrl.toString())
            ?.appendQueryParameter("sysId", deviceInfo.sysId.toString())
            ?.appendQueryParameter("lang", lang)
            ?.appendQueryParameter("theme", if (isDarkTheme) "dark" else "light")
            ?.appendQueryParameters(extraQueryParameters)
            ?.fullUrl

        if (sharableLink == null) {
            return@map None
        }

        // A non-list localizeKeys gives an empty map. Items whose "object" is not a map are
        // dropped, and a missing key or value becomes "". For example, object {key: "title"} gives
        // "title" to "", and a repeated key keeps its last value.
        val localization = (contentValues.getValue("localizeKeys") as? ArrayList<*>).orEmpty()
            .mapNotNull { (it as LinkedTreeMap<String, *>)["object"] as? LinkedTreeMap<String, String> }
            .associate { (it["key"] ?: "") to (it["value"] ?: "") }

        return@map ExternalWebLink(sharableLink, localization).toOptional()
    }

    companion object {
        private const val ZONE_ID = "0"
    }
}
