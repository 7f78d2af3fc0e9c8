/*
 * Reads the text for the different-phone popup and its field hint from content settings and packs
 * it into a CpsDifferentPhoneInfo, or returns null. Each value is looked up by alias under
 * "Content.Setting". The header, description and field description are required, while the article
 * id and go-to-article text may be absent.
 */
package com.meldalor.phonechange.impl.fon.ru.domain.uc

import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.phonechange.api.domain.model.CpsDifferentPhoneInfo
import com.meldalor.phonechange.api.domain.uc.IGetCpsDifferentPhoneInfoUC
import javax.inject.Inject

class GetCpsDifferentPhoneInfoUC @Inject constructor(
    private val contentRepository: IContentRepositoryRx
): IGetCpsDifferentPhoneInfoUC {

    /**
     * Keys are built by concatenation, so KEY_ARTICLE_ID resolves to
     * "differentPhone.popup.articleId" and KEY_FIELD_DESCRIPTION to
     * "differentPhone.field.description".
     */
    private val KEY_PREFIX = "differentPhone."
    private val KEY_POPUP_PREFIX = KEY_PREFIX + "popup."
    private val KEY_FIELD_PREFIX = KEY_PREFIX + "field."

    private val KEY_ARTICLE_ID = KEY_POPUP_PREFIX + "articleId"
    private val KEY_HEADER = KEY_POPUP_PREFIX + "header"
    private val KEY_GO_TO_ARTICLE_TEXT = KEY_POPUP_PREFIX + "goToArticleText"
    private val KEY_DESCRIPTION = KEY_POPUP_PREFIX + "description"
    private val KEY_FIELD_DESCRIPTION = KEY_FIELD_PREFIX + "description"


    override fun invoke(): CpsDifferentPhoneInfo? {

        val articleId = contentRepository.getPreparedEntryByAlias(KEY_ARTICLE_ID, "Content.Setting")
            ?.getOptionalString()
        // A missing entry or null string here returns null at once and skips the later lookups.
        // The article id has already been read by then.
        val header = contentRepository.getPreparedEntryByAlias(KEY_HEADER, "Content.Setting")
            ?.getOptionalString() ?: return null
        // Backslashes are stripped before "<br>" becomes a newline. For example, the raw text
        // a\"b<br>c becomes a"b, a line break, then c.
        val description = contentRepository.getPreparedEntryByAlias(KEY_DESCRIPTION, "Content.Setting")
            ?.getOptionalString()
            ?.replace("""\""","")
            ?.replace("<br>", "\n")
            ?: return null
        val goToArticleText = contentRepository.getPreparedEntryByAlias(KEY_GO_TO_ARTICLE_TEXT, "Content.Setting")
            ?.getOptionalString()

        val phoneDescription = contentRepository.getPreparedEntryByAlias(KEY_FIELD_DESCRIPTION, "Content.Setting")
            ?.getOptionalString()
            ?: return null

        // Optional values pass through as null. Positions must match the CpsDifferentPhoneInfo
        // constructor order.
        return CpsDifferentPhoneInfo(articleId, header, description, goToArticleText, phoneDescription)
    }
}
