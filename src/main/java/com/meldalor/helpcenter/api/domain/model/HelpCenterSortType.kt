package com.meldalor.helpcenter.api.domain.model

/**
 * How help-center posts are ordered: as the CMS lists them, or by popularity.
 */
enum class HelpCenterSortType {
    DEFAULT,
    POPULARITY
}
