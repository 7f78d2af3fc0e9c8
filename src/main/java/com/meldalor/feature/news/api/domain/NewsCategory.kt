/*
 * Lists news categories, each carrying the string stored in its value property.
 */
package com.meldalor.feature.news.api.domain

enum class NewsCategory(val value: String) {
    MELDALOR("meldalor"),
    FNL("fnl"),
    SPORT("sport"),
    WINS("wins"),
    THE_BLOGGER("theBlogger"),
    BETTERY("bettery"),
    BONUSES("bonuses"),
    PARIBET("paribet"),
    BLOG("blog"),
    EURO_2024("euro-2024")
}
