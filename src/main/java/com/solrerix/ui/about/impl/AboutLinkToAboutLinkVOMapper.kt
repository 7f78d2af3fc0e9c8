/*
 * Turns domain About links into list view objects. Each link's relative URL is resolved against
 * the domain, stripped of its query, and given webview, lang, sysId and theme parameters. For the
 * FON_RU and PARIBET_RU variants, a legal info block is appended that reuses the first link whose
 * URL mentions rules.
 */
package com.solrerix.ui.about.impl

import com.solrerix.core.common.ext.appendQueryParameter
import com.solrerix.core.common.ext.removeQuery
import com.solrerix.domain.about.model.AboutLink
import com.solrerix.ui.about.widget.AboutItemVO
import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import java.util.Calendar
import javax.inject.Inject

class AboutLinkToAboutLinkVOMapper @Inject constructor(
    private val urlFormatter: IUrlFormatter,
    private val appMetaInfo: IAppMetaInfo
) {

    private companion object {
        private val LEGAL_INFO_APP_VARIANTS = setOf(AppVariant.FON_RU, AppVariant.PARIBET_RU)
    }

    fun map(domainUrl: String, links: List<AboutLink>): List<IViewObjectV2> {
        val aboutItemVOs = links.mapNotNull {
            // If format returns null, the whole chain yields null and mapNotNull drops the link.
            val url = urlFormatter.format(domainUrl, it.relativeUrl)
                    ?.removeQuery()
                    ?.appendQueryParameter("webview", "true")
                    ?.appendQueryParameter("lang", it.lang)
                    ?.appendQueryParameter("sysId", it.sysId)
                    ?.appendQueryParameter("theme", it.theme)
                    ?.fullUrl
            // The id joins URL and caption, so links that share both get equal ids.
            url?.let { fullUrl -> AboutItemVO("link_${fullUrl}_${it.caption}", IStringVO.Plain(it.caption), fullUrl) }
        }
        if (!LEGAL_INFO_APP_VARIANTS.contains(appMetaInfo.appVariant)) return aboutItemVOs

        val termsAndConditionsURL =
                aboutItemVOs.filterIsInstance<AboutItemVO>().firstOrNull { it.url.contains("rules", true) }
        return aboutItemVOs + AboutLegalInfoVO(
                age = IStringVO.Resource(R.string.about_legal_age),
                copyright = IStringVO.Resource(R.string.about_legal_copyright, Calendar.getInstance().get(Calendar.YEAR)),
                rulesUrl = termsAndConditionsURL?.url,
                rulesTitle = termsAndConditionsURL?.title
        )
    }
}
