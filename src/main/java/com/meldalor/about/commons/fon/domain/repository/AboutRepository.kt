/*
 * Loads the about-section links from the content store, reading on the io scheduler and converting
 * the result on the computation scheduler. Each entry becomes an AboutLink. Relative urls are
 * expanded into full webview urls using the configured domain and the device's locale, system id
 * and current theme, while absolute ones pass through unchanged. A failed content load yields an
 * empty list rather than an error.
 */
package com.meldalor.about.commons.fon.domain.repository

import com.meldalor.about.api.domain.data.AboutLink
import com.meldalor.about.api.domain.repository.IAboutRepository
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import io.reactivex.Single
import javax.inject.Inject

internal class AboutRepository @Inject constructor(
    private val schedulersProvider: ISchedulerProvider,
    private val contentRepository: IContentRepositoryRx,
    private val configController: IConfigController,
    private val deviceInfo: IDeviceInfo,
    private val themeManager: IThemeManager,
) : IAboutRepository {

    override fun getAboutSectionLinks(clearCacheBefore: Boolean): Single<List<AboutLink>> {
        // Clearing runs eagerly when this method is called, not on subscription, so the cache is
        // wiped even if the returned Single is never subscribed.
        if (clearCacheBefore) contentRepository.clearCachedEntries("Content.AboutLink")
        return contentRepository
            .getEntries("Content.AboutLink")
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.computationScheduler)
            .map { entryInstance ->
                when (entryInstance) {
                    is FallibleInstance.Success ->
                        entryInstance.instance.map { entry: ContentEntry ->
                            val originalUrl = entry.getString("url")
                            // Anything not starting with http is treated as a path, so "/rules/"
                            // becomes domainUrl + "rules/?webview=true&lang=..."; the domain is
                            // joined with no separator, and a missing domain leaves a bare
                            // relative path.
                            val finalUrl = if (!originalUrl.startsWith("http")) {
                                val url = originalUrl.removePrefix("/").removeSuffix("/")
                                "${configController.config.domainUrl ?: ""}$url/?" +
                                    "webview=true" +
                                    "&lang=${deviceInfo.localeISO2}" +
                                    "&sysId=${deviceInfo.sysId}" +
                                    "&theme=${themeManager.themeId}"
                            } else {
                                originalUrl
                            }
                            AboutLink(
                                caption = entry.getString("caption"),
                                url = finalUrl,
                                sortOrder = entry.getDouble("sortOrder")
                            )
                        }
                    is FallibleInstance.Error -> emptyList()
                }
            }
    }
}
