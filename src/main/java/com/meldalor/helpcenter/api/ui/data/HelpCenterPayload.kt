package com.meldalor.helpcenter.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.feature.helpcenter.commons.R
import com.meldalor.navigation.api.domain.data.ScreenAnchor
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.solrerix.ui.core.common.vo.IStringVO
import kotlinx.parcelize.Parcelize

/**
 * The help centre, opened at the category path [rootCategoryAliases] (a dictionary when
 * [isDictionary]); a link may point at an [anchorId] on the page and tell whether the screen
 * becomes the chain's root and which chain it was opened from. A dialog may open just the articles
 * [articleIds], returning to where it was when the client is done ([navigateBackOnFinish]).
 */
@Parcelize
class HelpCenterPayload(
    val rootCategoryAliases: List<String> = emptyList(),
    val isDictionary: Boolean = false,
    val articleIds: List<String> = emptyList(),
    val navigateBackOnFinish: Boolean = false,
    val anchorId: String? = null,
    val shouldUseRootScreen: Boolean = true,
    val initialScreenAnchorOfCurrentChain: ScreenAnchor? = null,
    val isSinglePost: Boolean = false,
    val title: IStringVO? = null,
) : BaseScreenPayload(ScreenKind.HELP_CENTER) {
    /** How the screen's view model reads it: the path opened, a single post's id, the title shown while loading. */
    val targetRoute: List<String> get() = rootCategoryAliases
    val targetAnchorId: String? get() = anchorId
    val shouldOpenArticleById: Boolean get() = isSinglePost
    val toolbarTitleHint: IStringVO get() = title ?: IStringVO.Resource(R.string.help_center_title)
    val screenName: ScreenKind get() = kind
    /** The help centre's toolbar offers the search. */
    val shouldShowSearchMenuItem: Boolean get() = true
}
