/*
 * Keeps the help centre's settings, categories and compact posts per category in memory until
 * clearCache empties them. Settings and categories are single volatile references replaced whole,
 * so a reader on another thread sees either the old list or the new one, never a mix. The posts
 * live in a ConcurrentHashMap keyed by category id, where a new write for a category replaces its
 * previous list.
 */
package com.meldalor.feature.helpcenter.commons.domain.cache

import com.meldalor.helpcenter.api.domain.cache.IHelpCenterCache
import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings
import java.util.concurrent.ConcurrentHashMap

/** The help centre's in-memory cache, shared by its screens. */
class HelpCenterCache : IHelpCenterCache {
    @Volatile
    private var settings: HelpCenterSettings? = null

    @Volatile
    private var categories: List<HelpCenterCategory>? = null

    override val compactPostsByCategoryId = ConcurrentHashMap<String, List<HelpCenterPostCompact>>()

    override fun getSettings(): HelpCenterSettings? = settings

    override fun writeSettings(settings: HelpCenterSettings) {
        this.settings = settings
    }

    override fun getCategories(): List<HelpCenterCategory>? = categories

    override fun writeCategories(categories: List<HelpCenterCategory>) {
        this.categories = categories
    }

    override fun writeCompactPostsByCategoryId(categoryId: String, posts: List<HelpCenterPostCompact>) {
        compactPostsByCategoryId[categoryId] = posts
    }

    override fun clearCache() {
        settings = null
        categories = null
        compactPostsByCategoryId.clear()
    }
}
