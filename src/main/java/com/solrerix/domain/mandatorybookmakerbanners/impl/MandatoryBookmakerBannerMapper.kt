/*
 * Turns raw content entries into mandatory bookmaker banners, skipping any entry that cannot yield
 * a usable banner. The public map sends each entry through the private per-entry map and sorts the
 * survivors by sortOrder. The per-entry map builds the nested parts with mapLink and mapParams,
 * and both helpers accept either a plain map or one that wraps its fields under an "object" key.
 */
package com.solrerix.domain.mandatorybookmakerbanners.impl

import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBanner
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBannerLink
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBannerLinkType
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBannerType
import com.meldalor.core.content.api.domain.data.ContentEntry

internal object MandatoryBookmakerBannerMapper {

    fun map(entries: List<ContentEntry>): List<MandatoryBookmakerBanner> =
        entries.mapNotNull(::map).sortedBy { it.sortOrder }

    private fun map(contentEntry: ContentEntry): MandatoryBookmakerBanner? {
        if (!contentEntry.isValid) return null

        val type = contentEntry.alias
            ?.let(MandatoryBookmakerBannerType::fromAlias)
            ?: return null
        val caption = contentEntry.getString("caption")
        val description = contentEntry.getString()

        // Either caption or description text is enough; only an entry lacking both is dropped.
        if (caption.isBlank() && description.isBlank()) return null

        return MandatoryBookmakerBanner(
            id = contentEntry.id,
            type = type,
            caption = caption,
            note = description,
            sortOrder = (contentEntry["sortOrder"] as? Number)?.toInt() ?: type.defaultSortOrder,
            link = mapLink(contentEntry["link"]),
            params = mapParams(contentEntry["params"])
        )
    }

    private fun mapLink(value: Any?): MandatoryBookmakerBannerLink? {
        val link = value.asInternalObject() ?: return null
        val caption = link["caption"] as? String ?: return null
        // linkType wins when present; type is read only if linkType is absent, and a non-number in
        // the chosen key drops the link.
        val type = (link["linkType"] ?: link["type"])
            ?.let { (it as? Number)?.toInt() }
            ?.let(MandatoryBookmakerBannerLinkType::fromContentValue)
            ?: return null
        val target = link["value"] as? String ?: return null

        if (caption.isBlank() || target.isBlank()) return null

        return MandatoryBookmakerBannerLink(
            caption = caption,
            type = type,
            value = target
        )
    }

    private fun mapParams(value: Any?): Map<String, String> =
        (value as? List<*>)
            ?.mapNotNull { item ->
                val param = item.asInternalObject() ?: return@mapNotNull null
                val key = param["key"] as? String ?: return@mapNotNull null
                val paramValue = param["value"] as? String ?: return@mapNotNull null

                // Blank keys are skipped but empty values are kept; for a repeated key, toMap
                // keeps the later pair.
                if (key.isBlank()) return@mapNotNull null

                key to paramValue
            }
            ?.toMap()
            .orEmpty()

    private fun Any?.asInternalObject(): Map<*, *>? {
        val value = this as? Map<*, *> ?: return null

        return value["object"] as? Map<*, *> ?: value
    }
}
