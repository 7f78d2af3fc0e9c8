package com.meldalor.about.commons.fon.ui.mapper

import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.about.api.domain.data.AboutLink
import com.meldalor.about.commons.fon.R
import com.meldalor.about.commons.fon.ui.vo.AboutLinkVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.vo.IViewObject
import java.util.Calendar
import javax.inject.Inject

class AboutLinkToAboutLinkVOMapper @Inject constructor(
    private val appMetaInfo: IAppMetaInfo
) {

    private companion object {
        private val LEGAL_INFO_APP_VARIANTS = setOf(AppVariant.FON_RU, AppVariant.PARIBET_RU)
    }

    fun map(links: List<AboutLink>): List<IViewObject> {
        val itemVOs = links
            .sortedBy { it.sortOrder }
            .map {
                // Ids combine url and caption, so two links with the same url and caption get the
                // same id.
                AboutLinkVO(
                    id = "link_${it.url}_${it.caption}",
                    caption = it.caption,
                    url = it.url
                )
            }

        if (appMetaInfo.appVariant !in LEGAL_INFO_APP_VARIANTS) return itemVOs

        // The match ignores case, and the footer's rules fields stay null when no url contains
        // "rules".
        val rulesVO = itemVOs
            .filterIsInstance<AboutLinkVO>()
            .firstOrNull { item -> item.url.contains(other = "rules", ignoreCase = true) }

        val extraItems: List<IViewObject> = listOf(
            AboutLegalInfoVO(
                age = IStringVO.Resource(R.string.about_legal_age),
                copyright = IStringVO.Resource(R.string.about_legal_copyright, Calendar.getInstance().get(Calendar.YEAR)),
                rulesUrl = rulesVO?.url,
                rulesTitle = rulesVO?.caption?.let(IStringVO::Plain)
            )
        )
        return itemVOs + extraItems
    }
}
