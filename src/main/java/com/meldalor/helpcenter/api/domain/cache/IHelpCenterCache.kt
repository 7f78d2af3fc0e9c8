package com.meldalor.helpcenter.api.domain.cache

import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings

/** What the help centre has loaded, kept while the app runs; null until written. */
interface IHelpCenterCache {
    val compactPostsByCategoryId: Map<String, List<HelpCenterPostCompact>>

    fun getSettings(): HelpCenterSettings?

    fun writeSettings(settings: HelpCenterSettings)

    fun getCategories(): List<HelpCenterCategory>?

    fun writeCategories(categories: List<HelpCenterCategory>)

    fun writeCompactPostsByCategoryId(categoryId: String, posts: List<HelpCenterPostCompact>)

    fun clearCache()
}
