/*
 * Builds the footer model from CMS content: invoke fetches the footer entries, footerOf reads the
 * first one field by field, and links and objectOf unwrap the nested maps whose real values sit
 * under an "object" key. Link and logo values of the wrong type are dropped rather than failing
 * the whole footer.
 */
package com.solrerix.domain.footer.impl

import com.meldalor.core.content.api.domain.data.ContentEntry
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Optional
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.footer.api.IGetFooterUC
import com.solrerix.domain.footer.model.Footer
import com.solrerix.domain.footer.model.FooterLink
import com.solrerix.domain.footer.model.FooterLogo
import javax.inject.Inject

/**
 * The footer from the first "Content.Footer" entry, read with the field names the older footer
 * uses: support phone, e-mail, call-centre info, two columns of top-menu links ("object" with
 * caption and url), texts 1-3 and logo slots 1-4 ("object" with iconUrl and url). No entry gives
 * an empty result.
 */
class GetFooterUC @Inject constructor(
    private val contentRepository: IContentRepository,
    private val getAppConfigUC: IGetAppConfigUC,
    private val localeRepository: ILocaleRepository,
) : IGetFooterUC {

    /**
     * Only the first entry is read; any further footer entries are ignored.
     */
    override suspend fun invoke(): FResult<Optional<Footer>> =
        contentRepository.getEntries(IContentRepository.CLASS_FOOTER).map { entries ->
            Optional.of(entries.firstOrNull()?.let(::footerOf))
        }

    /**
     * Missing text fields become empty strings, while link columns stay null when absent; logo
     * slots keep their order, so with only logo1 and logo3 set the list holds those two, in that
     * order, and a logo without a string url gets a null click address.
     */
    private fun footerOf(entry: ContentEntry) = Footer(
        phone = entry.getOptionalString("supportPhone").orEmpty(),
        email = entry.getOptionalString("email").orEmpty(),
        contactsInfo = entry.getOptionalString("callCenterInfo").orEmpty(),
        column1Links = links(entry["topMenuLinks1"]),
        column2Links = links(entry["topMenuLinks2"]),
        age = entry.getOptionalString("text1").orEmpty(),
        infoAge = entry.getOptionalString("text2").orEmpty(),
        licenseInfo = entry.getOptionalString("text3").orEmpty(),
        listOfLogos = listOf("logo1", "logo2", "logo3", "logo4").mapNotNull { slot ->
            objectOf(entry[slot])?.let { logo ->
                (logo["iconUrl"] as? String)?.let { FooterLogo(logoUrl = it, clickUrl = logo["url"] as? String) }
            }
        },
    )

    /**
     * Null when the field is not a list, but an empty list when it is a list with no usable items;
     * for [{object:{caption:"Rules",url:"/rules"}}, {object:{caption:" ",url:"/x"}}] the blank
     * caption drops the second item, leaving one link.
     */
    private fun links(value: Any?): List<FooterLink>? =
        (value as? List<*>)?.mapNotNull { item ->
            objectOf(item)?.let { link ->
                val caption = link["caption"] as? String
                val url = link["url"] as? String
                if (caption.isNullOrBlank() || url.isNullOrBlank()) null else FooterLink(caption, url)
            }
        }

    /**
     * Null when either the value or its "object" entry is not a map.
     */
    private fun objectOf(value: Any?): Map<*, *>? = (value as? Map<*, *>)?.get("object") as? Map<*, *>
}
