package com.meldalor.feature.helpcenter.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.helpcenter.commons.ui.IArticleHelper
import com.solrerix.ui.core.common.vo.IStringVO

/** One tab of the help centre: a top-level category ([alias]) and its rows. */
data class HelpCenterPageVO(
    val alias: String,
    val caption: IStringVO,
    val items: List<IViewObject>,
) : IViewObject

/** A category's row; a click opens [routeFromRoot]. */
data class HelpCenterCategoryVO(
    val id: String,
    val caption: String,
    val description: String?,
    val routeFromRoot: List<String>,
) : IViewObject

/** An article's row in a category. */
data class HelpCenterArticleCompactVO(
    val id: String,
    val caption: String,
    val routeFromRoot: List<String>,
) : IViewObject

/** A dictionary term's row. */
data class HelpCenterTermCompactVO(
    val id: String,
    val term: String,
    val routeFromRoot: List<String>,
) : IViewObject

/** The "share this article" row under an article. */
data class HelpCenterArticleShareVO(
    val postId: String,
    val routeFromRoot: List<String>,
) : IViewObject

/** The "was this useful" row under an article, or its thanks once [feedbackGiven]. */
data class HelpCenterArticleFeedbackVO(
    val postId: String,
    val articleHelper: IArticleHelper,
    val feedbackGiven: Boolean,
) : IViewObject

/** A post found by a search, with the matched fragments to highlight. */
data class HelpCenterSearchResultItemVO(
    val id: String,
    val caption: String,
    val fragments: List<HelpCenterSearchFragmentVO>?,
    val routeFromRoot: List<String>,
) : IViewObject

data class HelpCenterSearchFragmentVO(
    val field: String?,
    val fragment: String,
    val markers: List<Pair<Int, Int>>,
)

/** The dictionary's letter index above its terms (no stand-in data has a dictionary). */
data class HelpCenterDictionaryHeaderVO(val letters: List<HelpCenterDictionaryHeaderLetterVO>) : IViewObject

/** A letter of the index: the list position of its terms (none: no term starts with it), and whether it is the current one. */
data class HelpCenterDictionaryHeaderLetterVO(val letter: String, val targetPosition: Int?, val isHighlighted: Boolean) : IViewObject

/** A letter's heading in the dictionary's list. */
data class HelpCenterDictionaryCategoryVO(val caption: IStringVO) : IViewObject
