/*
 * Turns a content entry into a user page and re-emits it on every emission of the locale flow.
 * Each emission clears cached "Content.UserPage" entries, then fetches the entry by alias. It maps
 * the entry's values to a title and to item list of parsed markdown body items followed by an
 * optional button. App config is read once per invoke, before the flow is built.
 */
package com.solrerix.domain.native_content.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.native_content.api.IGetNativeUserPageUC
import com.solrerix.domain.native_content.api.IParseMarkdownUC
import com.solrerix.domain.native_content.model.content.NativeContent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetNativeUserPageUC @Inject constructor(
    private val contentRepository: IContentRepository,
    private val localeRepository: ILocaleRepository,
    private val parseMarkdownUC: IParseMarkdownUC,
    private val getNativeButtonUC: IGetNativeButtonUC,
    private val getAppConfigUC: IGetAppConfigUC
) : IGetNativeUserPageUC {

    override suspend fun invoke(alias: String): Flow<FResult<NativeContent>> {
        // Read once per invoke, so every locale emission of the returned flow reuses these URLs.
        val config = getAppConfigUC()

        // Reload the user page whenever the locale changes
        return localeRepository.getLocale()
            .map {
                // Cached entries of this class are dropped before each fetch, so a locale change
                // leads to a new fetch.
                contentRepository.clearCachedEntries("Content.UserPage")
                contentRepository.getActualContentByAlias(
                    className = "Content.UserPage",
                    alias = alias,
                    lastVersion = "0"
                ).map { optional ->
                    val content = optional.toNullable()
                    // withDefault makes getValue return "" for a missing key instead of throwing.
                    // A key present with a null value still yields null.
                    val values = content?.values?.withDefault { "" }
                    val title = values?.getValue("caption")?.toString()
                    // No content means no button.
                    val button = values?.let {
                        getNativeButtonUC(values)
                    }

                    // With no content the page has an empty title and no items.
                    NativeContent(
                        title = title.orEmpty(),
                        content = listOf(
                            values?.getValue("body")?.toString()?.replace("\t", " ")?.let {
                                // A missing body key becomes "" and still reaches the parser. Only
                                // a null value skips it.
                                parseMarkdownUC(
                                    content = it,
                                    staticUrl = config.staticUrl,
                                    domainUrl = config.siteBaseUrl
                                )
                            }.orEmpty(),
                            listOfNotNull(button)
                        ).flatten()
                    )
                }
            }
    }

}
