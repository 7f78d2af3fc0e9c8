/*
 * Turns the CMS's three entry lists into the ordered banners for one viewer. It indexes the valid
 * banners and templates by id, then walks the valid layouts in order and resolves each listed id.
 * It keeps only the first appearance of each banner and drops those the viewer's condition
 * rejects. Then it builds a plain banner when no template resolves, or a templated one otherwise.
 * The private helpers read blank-free text, strict boolean flags, hex colours and absolute URLs,
 * and a template's texts fill in blank banner texts.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.commons.domain.data.InfoEntityFilterCondition

/**
 * Builds the info banners from the CMS: the layouts (`Content.Layout`, field `banners`: the ids of
 * the banners to show, in order), the banners (`Content.Banner`) and their templates
 * (`Content.BannerTemplate`, referred to by a banner's `template` id). A banner is shown when a
 * layout lists it, it is published and its audience takes the client ([matches]). Relative image
 * paths are read on the static host, relative links on the site.
 */
internal object InfoEntitiesControllerUtil {

    /**
     * An empty layout list, or layouts whose `banners` field is missing or not a list, gives an
     * empty result.
     */
    fun map(
        banners: List<ContentEntry>,
        bannerTemplates: List<ContentEntry>,
        layouts: List<ContentEntry>,
        filterCondition: InfoEntityFilterCondition,
        staticUrl: String,
        siteBaseUrl: String,
    ): List<InfoEntity> {
        // If two valid entries share an id, associateBy keeps the later one.
        val bannersById = banners.filter { it.isValid }.associateBy { it.id }
        val templatesById = bannerTemplates.filter { it.isValid }.associateBy { it.id }
        // Example: layouts A [3.0, 5] and B [5, 7] give banners 3, 5, 7 in that order. An id with
        // no valid banner is dropped without notice.
        return layouts
            .filter { it.isValid }
            .flatMap { layout -> (layout["banners"] as? List<*>).orEmpty().mapNotNull { id -> bannersById[id.toEntryId()] } }
            .distinctBy { it.id }
            .filter { matches(it, filterCondition) }
            .map { banner ->
                val template = banner.getOptionalString("template")?.let { templatesById[it] }
                // A missing or non-numeric setting reads as 0. The minutes below stay null in the
                // same case.
                val settings = banner.getOptionalString("switchableBannerSettings")?.toIntOrNull() ?: 0
                val minutes = banner.getOptionalString("switchableBannerMinutes")?.toIntOrNull()
                // A template id that names no valid template also lands here, so the banner is
                // shown as a simple image banner.
                if (template == null) {
                    InfoEntity.Simple(
                        id = banner.id,
                        imageUrl = banner.getOptionalString("image")?.let { absolute(staticUrl, it) },
                        imageFileName = banner.getOptionalString("image"),
                        clickUrl = banner.getOptionalString("clickUrl")?.let { absolute(siteBaseUrl, it) },
                        switchableBannerSettings = settings,
                        switchableBannerMinutes = minutes,
                    )
                } else {
                    // sortOrder is parsed as a decimal, and text that does not parse becomes null.
                    InfoEntity.WithTemplate(
                        id = banner.id,
                        template = template(template, banner, staticUrl, siteBaseUrl),
                        sortOrder = banner.getOptionalString("sortOrder")?.toDoubleOrNull(),
                        switchableBannerSettings = settings,
                        switchableBannerMinutes = minutes,
                    )
                }
            }
    }

    /**
     * The audience of a banner: `showSignedOut`/`showSignedIn` (both by default), `onlyNewVisitors`
     * (guests who never signed in), `onlyZeroBalance`, `onlyWithoutDeposits`, `onlyWithoutBets`, and
     * `segments` (the client must be in one of them, when listed).
     */
    private fun matches(banner: ContentEntry, condition: InfoEntityFilterCondition): Boolean = when (condition) {
        is InfoEntityFilterCondition.SignedOut ->
            banner.flag("showSignedOut", true) && !(banner.flag("onlyNewVisitors", false) && condition.hasBeenEverSignedIn)

        is InfoEntityFilterCondition.SignedIn -> {
            // Segments are compared as strings. A missing or empty list sets no segment limit.
            val segments = (banner["segments"] as? List<*>).orEmpty().map { it.toString() }
            // onlyNewVisitors hides the banner from every signed-in client. Each other `only` flag
            // narrows the audience only when it is true; for example, onlyZeroBalance=true with a
            // non-zero balance hides it.
            banner.flag("showSignedIn", true) &&
                !banner.flag("onlyNewVisitors", false) &&
                (!banner.flag("onlyZeroBalance", false) || condition.isZeroBalance) &&
                (!banner.flag("onlyWithoutDeposits", false) || condition.hasHadNoDeposits) &&
                (!banner.flag("onlyWithoutBets", false) || !condition.hasBets) &&
                (segments.isEmpty() || segments.any { it in condition.segments })
        }
    }

    /**
     * The banner's own texts, image and click URL win over the template's. Colours, the logo, icon
     * and regulator images, the flags and the opacity come only from the template, and a missing
     * type reads as 0.
     */
    private fun template(template: ContentEntry, banner: ContentEntry, staticUrl: String, siteBaseUrl: String) =
        InfoEntity.WithTemplate.Template(
            type = template.getOptionalString("type")?.toIntOrNull() ?: 0,
            title = banner.text("title") ?: template.text("title"),
            caption = banner.text("caption") ?: template.text("caption"),
            subtitle = banner.text("subtitle") ?: template.text("subtitle"),
            text = banner.text("text") ?: template.text("text"),
            buttonText = banner.text("buttonText") ?: template.text("buttonText"),
            colorBackground = template.color("colorBackground"),
            colorText = template.color("colorText"),
            clickUrl = (banner.text("clickUrl") ?: template.text("clickUrl"))?.let { absolute(siteBaseUrl, it) },
            imageUrl = (banner.text("image") ?: template.text("image"))?.let { absolute(staticUrl, it) },
            imageFileName = banner.text("image") ?: template.text("image"),
            logoImageUrl = template.text("logoImage")?.let { absolute(staticUrl, it) },
            iconImage = template.text("iconImage")?.let { absolute(staticUrl, it) },
            regulatorsLogoUrl = template.text("regulatorsLogo")?.let { absolute(staticUrl, it) },
            isButtonHidden = template.flag("isButtonHidden", false),
            useOnlyBackgroundImage = template.flag("useOnlyBackgroundImage", false),
            notUseGradient = template.flag("notUseGradient", false),
            subtitleColor = template.color("subtitleColor"),
            buttonTextColor = template.color("buttonTextColor"),
            buttonBackgroundColor = template.color("buttonBackgroundColor"),
            buttonBorderColor = template.color("buttonBorderColor"),
            opacity = template.getOptionalString("opacity")?.toDoubleOrNull(),
        )

    /**
     * A blank value reads as null, so the template's value can stand in for it.
     */
    private fun ContentEntry.text(key: String): String? = getOptionalString(key)?.takeIf { it.isNotBlank() }

    /**
     * toBooleanStrictOrNull accepts only "true" or "false", so anything else, or a missing key,
     * gives the default.
     */
    private fun ContentEntry.flag(key: String, default: Boolean): Boolean =
        getOptionalString(key)?.toBooleanStrictOrNull() ?: default

    /** `#RRGGBB` or `#AARRGGBB` as an ARGB colour. */
    private fun ContentEntry.color(key: String): Int? {
        val hex = text(key)?.removePrefix("#") ?: return null
        // The value is parsed as a Long, because eight hex digits can exceed Int's range before
        // toInt keeps the low 32 bits.
        val value = hex.toLongOrNull(16) ?: return null
        return when (hex.length) {
            // Example: "#FF8800" becomes 0xFFFF8800 once full alpha is or-ed in, while "#80FF8800"
            // keeps its 0x80 alpha.
            6 -> (0xFF000000 or value).toInt()
            8 -> value.toInt()
            else -> null
        }
    }

    /** JSON numbers arrive as doubles: a whole one is the id it was written as. */
    private fun Any?.toEntryId(): String? = when (this) {
        // Example: 5.0 gives "5" and 5.5 gives "5.5", while a string id passes through as it is.
        null -> null
        is Number -> if (toDouble() == Math.rint(toDouble())) toLong().toString() else toString()
        else -> toString()
    }

    private fun absolute(base: String, url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url else base.trimEnd('/') + "/" + url.trimStart('/')
}
