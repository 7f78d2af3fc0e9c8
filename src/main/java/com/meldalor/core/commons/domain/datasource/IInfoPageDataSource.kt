package com.meldalor.core.commons.domain.datasource

/**
 * Where the app's info pages (rules, terms, privacy policy, ...) live, by page alias.
 */
interface IInfoPageDataSource {
    /** The page's address in the given theme, or null when the config names no info pages. */
    fun getInfoPageUrl(alias: String, themeId: String): String?
}
