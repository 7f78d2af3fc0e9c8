/*
 * The closed set of events the help-centre rows send up: clicks on categories, posts and sharing
 * carry the item's id and its route of ids from the root, and media, contact and link clicks carry
 * a URL.
 */
package com.meldalor.feature.helpcenter.impl.event

import com.meldalor.feature.helpcenter.commons.ui.IArticleHelper

/** What the help centre's rows report to the screen. */
sealed class HelpCenterUiEvent {
    class CategoryClicked(val id: String, val routeFromRoot: List<String>) : HelpCenterUiEvent()
    class PostClicked(val id: String, val routeFromRoot: List<String>) : HelpCenterUiEvent()
    class ImageClicked(val url: String) : HelpCenterUiEvent()
    class VideoThumbnailClicked(val url: String) : HelpCenterUiEvent()
    class ShareArticle(val id: String, val routeFromRoot: List<String>) : HelpCenterUiEvent()
    class RateArticle(val id: String, val articleHelper: IArticleHelper, val isUseful: Boolean) : HelpCenterUiEvent()
    class FooterRollClicked(val isExpanded: Boolean) : HelpCenterUiEvent()
    class PhoneOrEmailClicked(val url: String) : HelpCenterUiEvent()
    class LinkClicked(val url: String) : HelpCenterUiEvent()
    /**
     * A singleton with no data; the search list's retry sends it.
     */
    object Reload : HelpCenterUiEvent()
}
