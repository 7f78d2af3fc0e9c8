/*
 * Turns the about-link content entries into AboutLink models in a one-shot flow. The entries are
 * fetched by their content class. On success the app's language, system id and theme id are read
 * once and put on every link. An error from the content repository is emitted as it is, and the
 * locale, device and theme repositories are then not read.
 */
package com.solrerix.domain.about.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.data.device.info.api.IDeviceInfoRepository
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.data.theme.api.IThemeRepository
import com.solrerix.domain.about.api.IGetAboutLinksUC
import com.solrerix.domain.about.model.AboutLink
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Reads the "Content.AboutLink" entries, sorted by their sortOrder, and gives each the app's
 * language, system id and theme for its web page.
 */
class GetAboutLinksUC(
    private val contentRepository: IContentRepository,
    private val deviceInfoRepository: IDeviceInfoRepository,
    private val localeRepository: ILocaleRepository,
    private val themeRepository: IThemeRepository,
) : IGetAboutLinksUC {

    /**
     * The flow is cold and emits exactly one value per collection, so each collection fetches the
     * entries again.
     */
    override fun invoke(): Flow<FResult<List<AboutLink>>> = flow {
        emit(
            when (val result = contentRepository.getEntries(IContentRepository.CLASS_ABOUT_LINK)) {
                is FResult.Success -> {
                    val lang = localeRepository.getLang()
                    // The system id goes out as its integer in decimal text; an int value of 5
                    // becomes "5".
                    val sysId = deviceInfoRepository.getDeviceInfo().sysId.intValue.toString()
                    val theme = themeRepository.currentTheme.id
                    // Entries are ordered by the double in sortOrder, lowest first. sortedBy is
                    // stable, so sort orders 2.0, 1.0, 2.0 give the 1.0 entry first, then the two
                    // 2.0 entries in the order they came.
                    FResult.Success(
                        result.data
                            .sortedBy { it.getDouble("sortOrder") }
                            .map { entry ->
                                AboutLink(
                                    caption = entry.getString("caption"),
                                    relativeUrl = entry.getString("url"),
                                    lang = lang,
                                    sysId = sysId,
                                    theme = theme,
                                )
                            }
                    )
                }
                is FResult.Error -> result
            }
        )
    }
}
