/*
 * Declares the Rx contract for reading content entries by class name, optional category, alias, id
 * or filters. It also holds the class-name and category strings that callers pass in. Asynchronous
 * lookups return Single or Completable, and every Single result is wrapped in FallibleInstance.
 * The getPrepared* and clearCachedEntries methods are synchronous.
 */
package com.meldalor.core.content.api.domain

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.content.api.domain.data.Content
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter
import io.reactivex.Completable
import io.reactivex.Single

interface IContentRepositoryRx {

    companion object {

        // Классы контента

        /** Страницы для пользователей */
        const val CLASS_USER_PAGE: String = "Content.UserPage"

        /** Нижний колонтитул */
        const val CLASS_FOOTER: String = "Content.Footer"

        /** Страница спортивной линии */
        const val CLASS_SPORTS_PAGE: String = "Content.SportPage"

        const val CLASS_SELF_EXCLUSION: String = "Content.SelfExclusionReason"
        /**
         * 1. Класс настроек
         * 2. Класс навигационного меню
         * */
        const val CLASS_SETTING: String = "Content.Setting"
        /**
         * The numbered KDoc above CLASS_SETTING also describes this menu class, but KDoc attaches
         * that comment only to CLASS_SETTING.
         */
        const val CLASS_MENU: String = "Content.Menu"

        const val CLASS_PRELOADER: String = "Content.Preloader"

        /** Флаги стран */
        const val CLASS_COUNTRY_FLAGS: String = "Content.CountryFlag"
        const val CLASS_ABOUT_LINK: String = "Content.AboutLink"
        const val CLASS_CHAMPIONAT: String = "Content.Championat"
        const val CLASS_CHAMPIONAT_SCHEDULE: String = "Content.ChampionatSchedule"

        /** Баннеры обязательных букмекерских контор */
        const val CLASS_MANDATORY_BOOKMAKER_BANNERS: String = "Content.MandatoryBookmakerBanners.Banner"

        /** Список квик игр */
        const val CLASS_QUICK_GAMES_PRODUCT: String = "Content.QuickGames.Product"

        /** Статусы идентификации */
        const val CLASS_IDENTIFICATION_STATUS: String = "Content.IdentificationStatus"
        const val CLASS_ALLOW_EXTERNAL_PAGE: String = "Content.AllowExternalPage"

        // Категории (используются вместе с классами контента)

        /** Меню раздела Казино */
        const val CATEGORY_CASINO_MENU: String = "casinoMenu"
    }

    /**
     * Takes any number of filters, including none, and returns the entry lists keyed by
     * ContentFilter.
     */
    fun loadActualContent(vararg filters: ContentFilter): Single<FallibleInstance<Map<ContentFilter, List<ContentEntry>>>>
    /**
     * Unlike getEntryByAlias, this returns a single entry without Optional wrapping.
     */
    fun loadContentEntryByContentId(id: String): Single<FallibleInstance<ContentEntry>>
    fun getEntries(className: String, category: String? = null): Single<FallibleInstance<List<ContentEntry>>>

    fun prepare(className: String, category: String? = null): Completable

    /**
     * Unlike the lookup methods, this takes no category and returns nothing.
     */
    fun clearCachedEntries(className: String)
    /**
     * Synchronous and nullable, unlike getEntries. Its signature matches getPreparedEntries
     * exactly, so only the name tells the two apart.
     */
    fun getPreparedEntriesWithVersion(className: String, category: String? = null): List<ContentEntry>?
    fun getPreparedEntries(className: String, category: String? = null): List<ContentEntry>?
    fun getPreparedEntryByAlias(alias: String, className: String, category: String? = null): ContentEntry?
    fun getEntryByAlias(alias: String, className: String, category: String? = null): Single<FallibleInstance<Optional<ContentEntry>>>
    /**
     * The parameter order is className then alias, the reverse of getEntryByAlias and
     * getPreparedEntryByAlias. Both are Strings, so swapped arguments still compile. lastVersion
     * is nullable, and lang defaults to null.
     */
    fun getActualContentByAlias(className: String, alias: String, lastVersion: String?, lang: String? = null): Single<FallibleInstance<Optional<Content>>>
}
