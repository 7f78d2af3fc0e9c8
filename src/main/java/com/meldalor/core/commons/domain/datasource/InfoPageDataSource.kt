package com.meldalor.core.commons.domain.datasource

import android.net.Uri
import com.meldalor.core.config.api.domain.IConfigController

/**
 * Info pages under the config's "info_pages" address: the page alias is the last path segment and
 * the theme goes as the "theme" query parameter.
 */
class InfoPageDataSource(
    private val configController: IConfigController
) : IInfoPageDataSource {

    override fun getInfoPageUrl(alias: String, themeId: String): String? {
        val baseUrl = configController.config.infoPageBaseUrl?.takeIf { it.isNotBlank() } ?: return null
        return Uri.parse(baseUrl).buildUpon()
            .appendPath(alias)
            .appendQueryParameter("theme", themeId)
            .build()
            .toString()
    }
}
