/*
 * Models a compact post as one of two data-class variants, Term and Article, which share an id, a
 * view count, a route from the root and optional fragments, and each add their own fields.
 */
package com.meldalor.helpcenter.api.domain.model

sealed class HelpCenterPostCompact {
    abstract val id: String
    abstract val viewCount: Long?
    abstract val routeFromRoot: List<String>
    /**
     * This is nullable, so null and an empty list stay distinct for consumers; viewCount is
     * nullable in the same way.
     */
    abstract val fragments: List<HelpCenterPostFragment>?

    data class Term(
        override val id: String,
        override val viewCount: Long?,
        override val routeFromRoot: List<String>,
        override val fragments: List<HelpCenterPostFragment>?,
        val term: String,
        val definition: String
    ) : HelpCenterPostCompact()

    data class Article(
        override val id: String,
        override val viewCount: Long?,
        override val routeFromRoot: List<String>,
        override val fragments: List<HelpCenterPostFragment>?,
        val caption: String,
        val sortOrder: Long?
    ) : HelpCenterPostCompact()
}
