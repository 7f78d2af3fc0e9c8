/*
 * Builds the NativeRules model for a rule type from content entries, and rebuilds it on every
 * locale emission. On each emission it loads the app config, clears the cached entries for the
 * chosen content type and fetches them again. Each entry is turned into a private NativeRuleDTO.
 * The aliased entries fill the title, summary and text sections, and the unaliased entries form a
 * tree of numbered rules. Top-level rules become NativeRule items, and their descendants are
 * flattened depth-first into the content list by mapRulesContent and mapRule.
 */
package com.solrerix.domain.native_content.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.UrlData
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.native_content.api.IGetNativeRulesUC
import com.solrerix.domain.native_content.model.rule.NativeRule
import com.solrerix.domain.native_content.model.rule.NativeRuleAlias
import com.solrerix.domain.native_content.model.rule.NativeRuleContent
import com.solrerix.domain.native_content.model.rule.NativeRuleLink
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.domain.native_content.model.rule.NativeRules
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetNativeRulesUC @Inject constructor(
    private val getAppConfigUC: IGetAppConfigUC,
    private val contentRepository: IContentRepository,
    private val localeRepository: ILocaleRepository,
    private val urlFormatter: IUrlFormatter,
    private val imageUrlFormatter: IImageUrlFormatter,
) : IGetNativeRulesUC {

    override suspend fun invoke(type: NativeRuleType): Flow<FResult<NativeRules>> {
        return localeRepository.getLocale().map {
            val config = getAppConfigUC()
            // Each rule type picks the content type name that is passed to both clearCachedEntries
            // and getEntries.
            val contentType = when (type) {
                NativeRuleType.RULE -> "Content.RuleSection"
                NativeRuleType.TERMS_AND_CONDITIONS -> "Content.TermsAndConditions"
                NativeRuleType.USER_PAGES -> ""
            }
            // This clear runs on every locale emission, before the fetch for the same content
            // type.
            contentRepository.clearCachedEntries(contentType)

            contentRepository.getEntries(contentType).map {
                // A missing sortOrder becomes -1, and a non-numeric one makes toInt throw. Blank
                // title, caption and text become null. In picture and link URLs, %domain% and
                // %origin% are replaced case-insensitively with siteBaseUrl and staticUrl.
                val nativeRulesDTO = it.map { entry ->
                    NativeRuleDTO(
                        entry.id,
                        NativeRuleAlias.fromValue(entry.alias),
                        entry.getOptionalString("parent"),
                        entry.getOptionalString("sortOrder")?.toInt() ?: -1,
                        entry.getOptionalString("title")?.takeIf { it.isNotBlank() },
                        entry.getOptionalString("caption")?.takeIf { it.isNotBlank() },
                        entry.getOptionalString("text")?.takeIf { it.isNotBlank() },
                        entry.getOptionalString("picture")?.let { picture ->
                            imageUrlFormatter.format(
                                config.staticUrl,
                                picture.replace("%domain%", config.siteBaseUrl, true)
                                    .replace("%origin%", config.staticUrl, true)
                            )
                        },
                        (entry["links"] as? List<*>)
                            ?.mapNotNull {
                                ((it as Map<String, Any>)["object"] as? Map<String, Any>)?.let {
                                    // Both the URL and the caption are read from the link's nested
                                    // "object" map.
                                    val url = it["url"] as? String
                                    val linkUrl = url?.let {
                                        urlFormatter.format(
                                            config.siteBaseUrl,
                                            it.replace("%domain%", config.siteBaseUrl, true)
                                                .replace("%origin%", config.staticUrl, true)
                                        )
                                    }
                                    val caption = it["caption"] as? String
                                    // A link is kept only when it has both a URL string and a
                                    // caption string; any other link is dropped, and a missing
                                    // links list gives an empty list.
                                    if (linkUrl != null && caption != null) NativeRuleLink(linkUrl, caption) else null
                                }
                            } ?: emptyList())
                }

                // For each aliased section, the first entry with that alias wins, so later
                // duplicates are ignored. Only entries with no alias, an explicit sortOrder and
                // some content take part in the rule tree.
                NativeRules(
                    nativeRulesDTO.firstOrNull { it.alias == NativeRuleAlias.TITLE }?.text,
                    nativeRulesDTO.firstOrNull { it.alias == NativeRuleAlias.SUMMARY }?.text,
                    nativeRulesDTO.firstOrNull { it.alias == NativeRuleAlias.SUMMARY }?.links ?: emptyList(),
                    nativeRulesDTO.firstOrNull { it.alias == NativeRuleAlias.TEXT }?.text,
                    nativeRulesDTO.firstOrNull { it.alias == NativeRuleAlias.TEXT }?.links ?: emptyList(),
                    nativeRulesDTO.filter { it.isNotEmpty && it.alias == null && it.sortOrder != -1 }
                        .let { rules ->
                            rules
                                .filter { it.parentId == null }
                                .sortedBy { it.sortOrder }
                                .mapNotNull { rule ->
                                    val content = rule.text?.let {
                                        // The top-level rule's own text becomes the first content
                                        // item at level 1, with no number prefix.
                                        NativeRuleContent(
                                            id = rule.id,
                                            levelFromZero = 1,
                                            text = it,
                                            picture = null,
                                            links = emptyList(),
                                            sortOrder = ""
                                        )
                                    }
                                    // Descendants start at level 1, and their number prefix begins
                                    // with the parent's sort order.
                                    val childs = mapRulesContent(
                                        rule.id,
                                        rules,
                                        1,
                                        listOf(rule.sortOrder)
                                    )
                                    // A top-level rule without a caption is dropped together with
                                    // all its descendants. With sortOrder 3 and caption
                                    // "Payments", the title is "3. Payments".
                                    rule.caption?.let { caption ->
                                        NativeRule(
                                            id = rule.id,
                                            title = "${rule.sortOrder}. $caption",
                                            text = rule.text,
                                            content = listOfNotNull(content) + childs,
                                            sortOrder = rule.sortOrder.toString(),
                                        )
                                    }
                                }
                        }
                )
            }
        }
    }

    /**
     * Walks the tree depth-first, putting each child right before its own descendants and ordering
     * siblings by sortOrder. Entries whose parentId matches no kept rule never appear. For parent
     * 3, child 2 and grandchild 1, the output is "3.2." at level 1 followed by "3.2.1." at level
     * 2.
     */
    private fun mapRulesContent(
        parentId: String,
        rules: List<NativeRuleDTO>,
        rulesLevel: Int,
        sortOrderList: List<Int>
    ): List<NativeRuleContent> {
        return rules
            .filter { it.parentId == parentId }
            .sortedBy { it.sortOrder }
            .map {
                listOf(
                    mapRule(
                        sortOrderList + it.sortOrder,
                        rulesLevel,
                        it
                    )
                ) + mapRulesContent(
                    it.id,
                    rules,
                    rulesLevel + 1,
                    sortOrderList + it.sortOrder
                )
            }
            .flatten()
    }

    /**
     * The number path is joined with dots. For the path [3, 2], the text is prefixed "3.2. " and
     * sortOrder becomes "3.2".
     */
    private fun mapRule(
        sortOrderList: List<Int>,
        level: Int,
        rule: NativeRuleDTO
    ): NativeRuleContent {
        return NativeRuleContent(
            id = rule.id,
            levelFromZero = level,
            text = rule.text?.let {
                sortOrderList.joinToString(separator = ".", postfix = ".") + " " + it
            },
            picture = rule.picture,
            links = rule.links,
            sortOrder = sortOrderList.joinToString(separator = ".")
        )
    }

    /**
     * Holds one parsed content entry, where parentId points to another entry's id to form the rule
     * tree.
     */
    private data class NativeRuleDTO(
        val id: String,
        val alias: NativeRuleAlias?,
        val parentId: String?,
        val sortOrder: Int,
        val title: String?,
        val caption: String?,
        val text: String?,
        val picture: UrlData?,
        val links: List<NativeRuleLink>
    ) {
        /**
         * An entry counts as non-empty when any of title, caption, text or picture is non-null or
         * it has links. Blank strings were already turned into null, so an entry with only blank
         * text counts as empty.
         */
        val isNotEmpty = listOfNotNull(
            title,
            caption,
            text,
            picture
        ).isNotEmpty() || links.isNotEmpty()
    }
}
