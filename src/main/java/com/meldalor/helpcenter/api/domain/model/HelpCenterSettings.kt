/*
 * Holds display and sorting options as an immutable data class, with a companion factory that
 * supplies an all-off fallback.
 */
package com.meldalor.helpcenter.api.domain.model

data class HelpCenterSettings(
    val showFeedback: Boolean,
    val showViewPostsCount: Boolean,
    val postsSortType: HelpCenterSortType,
    val showRelatedPosts: Boolean,
    val relatedPostsCaption: String?,
    val relatedMaxCount: Int,
    val alphabet: String?
) {
    companion object {
        /**
         * Sets every flag false, relatedMaxCount to 0, both nullable strings to null and the sort
         * type to DEFAULT; each call builds a new instance.
         */
        fun createDefault() = HelpCenterSettings(
            showFeedback = false,
            showViewPostsCount = false,
            postsSortType = HelpCenterSortType.DEFAULT,
            showRelatedPosts = false,
            relatedPostsCaption = null,
            relatedMaxCount = 0,
            alphabet = null
        )
    }
}
