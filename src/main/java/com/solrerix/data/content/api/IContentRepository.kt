/*
 * Declares a suspend contract for reading content entries keyed by a class name and an optional
 * category, where every read returns an FResult and a possibly absent item comes back as Optional.
 * The plain getters return lists directly, while the prepared and versioned ones wrap theirs in
 * Optional. prepare takes the same className and category pair as those getters, and
 * clearCachedEntries takes only a className.
 */
package com.solrerix.data.content.api

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Optional
import com.meldalor.core.content.api.domain.data.Content
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter

interface IContentRepository {

    suspend fun getEntries(
        className: String,
        category: String? = null
    ): FResult<List<ContentEntry>>

    suspend fun getPreparedEntries(
        className: String,
        category: String? = null
    ): FResult<Optional<List<ContentEntry>>>

    suspend fun getPreparedEntriesWithVersion(
        className: String,
        category: String? = null
    ): FResult<Optional<List<ContentEntry>>>

    suspend fun getPreparedEntryByAlias(
        alias: String,
        className: String,
        category: String? = null
    ): FResult<Optional<ContentEntry>>

    suspend fun getEntryByAlias(
        alias: String,
        className: String,
        category: String? = null
    ): FResult<Optional<ContentEntry>>

    suspend fun loadContentEntryByContentId(id: String): FResult<ContentEntry>


    /**
     * Here className comes before alias, the reverse of getEntryByAlias and
     * getPreparedEntryByAlias, so positional calls must not swap the two strings.
     */
    suspend fun getActualContentByAlias(
        className: String,
        alias: String,
        lastVersion: String,
        lang: String? = null
    ): FResult<Optional<Content>>

    /**
     * Results come back as a map keyed by ContentFilter, so callers look up each filter they
     * passed in.
     */
    suspend fun loadActualContent(
        filters: Array<ContentFilter>
    ): FResult<Map<ContentFilter, List<ContentEntry>>>

    /**
     * Returns Unit, so a failure is not reported through FResult the way it is for the getters.
     */
    suspend fun prepare(
        className: String,
        category: String? = null
    )

    /**
     * Takes no category, unlike prepare, so a call covers the class name as a whole.
     */
    suspend fun clearCachedEntries(className: String)

    /**
     * The CLASS_ values all use the dotted Content. prefix form, while CATEGORY_CASINO_MENU is a
     * bare value without that prefix.
     */
    companion object {
        const val CLASS_SPORTS_PAGE = "Content.SportPage"
        const val CLASS_PRELOADER = "Content.Preloader"
        const val CLASS_MANDATORY_BOOKMAKER_BANNERS = "Content.MandatoryBookmakerBanners.Banner"
        const val CLASS_SETTING = "Content.Setting"
        const val CLASS_MENU = "Content.Menu"
        const val CLASS_FOOTER = "Content.Footer"
        const val CLASS_USER_PAGE = "Content.UserPage"
        const val CLASS_TERMS_AND_CONDITIONS = "Content.TermsAndConditions"
        const val CLASS_COUNTRY_FLAGS = "Content.CountryFlag"
        const val CLASS_RULES = "Content.RuleSection"
        const val CLASS_QUICK_GAMES_PRODUCT = "Content.QuickGames.Product"
        const val CLASS_ABOUT_LINK = "Content.AboutLink"
        const val CLASS_ALLOW_EXTERNAL_PAGE = "Content.AllowExternalPage"
        const val CLASS_CHAMPIONAT = "Content.Championat"
        const val CLASS_CHAMPIONAT_SCHEDULE = "Content.ChampionatSchedule"
        const val CLASS_SELF_EXCLUSION = "Content.SelfExclusionReason"
        const val CLASS_IDENTIFICATION_STATUS = "Content.IdentificationStatus"
        const val CATEGORY_CASINO_MENU = "casinoMenu"
    }
}
