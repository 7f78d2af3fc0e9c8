/*
 * Turns help-centre domain data into view states: the top-level categories become a Pages state
 * with one tab each, a single category becomes a PlainContent list, and loading, error, failure
 * and not-found each become a one-row PlainContent. Private helpers map categories and footers, so
 * tabs and category screens order their rows alike: subcategories, then posts, then footer rows.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel.util

import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterViewState
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleCompactVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterCategoryVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterPageVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterSearchFragmentVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterSearchResultItemVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterTermCompactVO
import com.meldalor.feature.helpcenter.impl.R
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider
import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings
import com.meldalor.helpcenter.api.domain.model.HelpCenterSortType
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState

/**
 * The help centre's states: the top-level categories as tabs, a category's subcategories and
 * posts, and the loading, error and not-found states. The rate dialogs have no row here.
 */
object HelpCenterVMUtil {

    /**
     * Each tab's post rows come from that category's entry in compactPosts: Success maps the
     * posts, Loading gives one loading row, and Error or Failure take the single problem row of
     * mapError or mapFailure, shown beneath the subcategories.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createTopLevelCategoriesState(
        settings: HelpCenterSettings,
        categoryTree: List<HelpCenterCategory>,
        targetRootCategoryAlias: String?,
        compactPosts: Map<String, Resource<List<HelpCenterPostCompact>>>,
        showRateDialog: Boolean,
        showRateAppDialog: Boolean,
        footerState: FooterState,
    ): HelpCenterViewState {
        // A null sortOrder counts as Long.MAX_VALUE, so unordered categories go last, and the
        // stable sort keeps their input order; orders 2, null, 1 come out as 1, 2, null.
        val categories = categoryTree.sortedBy { it.sortOrder ?: Long.MAX_VALUE }
        val pages = categories.map { category ->
            val posts = when (val postsRes = compactPosts[category.id]) {
                // No entry for the category: the tab has subcategories and footer but no post
                // rows.
                null -> emptyList()
                is Resource.Success -> mapPosts(settings, postsRes.data)
                is Resource.Loading -> listOf(LoadingVO)
                is Resource.Error -> listOf(mapError(postsRes).content.single())
                is Resource.Failure -> listOf(mapFailure(postsRes).content.single())
            }
            // The tab key is the alias, else the id, the same key matched when picking the
            // selected tab.
            HelpCenterPageVO(category.alias ?: category.id, IStringVO.Plain(category.caption), mapCategories(category.children) + posts + footer(footerState))
        }
        // The selected index counts in the sorted order; indexOfFirst gives -1 when no key
        // matches, and takeIf turns that into null.
        return HelpCenterViewState.Pages(
            toolbarTitle = IStringVO.Resource(R.string.help_center_title),
            pages = pages,
            selectedPageIndex = categories.indexOfFirst { (it.alias ?: it.id) == targetRootCategoryAlias }.takeIf { it >= 0 },
        )
    }

    /**
     * Posts arrive as a plain list, so unlike a tab there are no loading or problem rows; the
     * toolbar shows the category's caption.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createSubcategoryState(
        category: HelpCenterCategory,
        settings: HelpCenterSettings,
        compactPosts: List<HelpCenterPostCompact>,
        showRateDialog: Boolean,
        showRateAppDialog: Boolean,
        footerState: FooterState,
    ): HelpCenterViewState = HelpCenterViewState.PlainContent(
        toolbarTitle = IStringVO.Plain(category.caption),
        content = mapCategories(category.children) + mapPosts(settings, compactPosts) + footer(footerState),
    )

    fun mapLoading(toolbarTitle: IStringVO = IStringVO.Resource(R.string.help_center_title)) = HelpCenterViewState.PlainContent(toolbarTitle, listOf(LoadingVO))

    /**
     * A null or empty error message gives no description, so the problem row shows only its title.
     */
    fun mapError(errResource: Resource.Error<*>, toolbarTitle: IStringVO = IStringVO.Resource(R.string.help_center_title)) = HelpCenterViewState.PlainContent(
        toolbarTitle,
        listOf(ProblemStateVO(
            title = IStringVO.Resource(R.string.help_center_error),
            description = errResource.errorMessage?.takeUnless(String::isEmpty)?.let(IStringVO::Plain),
        )),
    )

    /**
     * The description is worked out later with a Context: the failure's resolver turns its
     * throwable into text, and without a resolver the no-connection string is used.
     */
    fun mapFailure(errResource: Resource.Failure<*>, toolbarTitle: IStringVO = IStringVO.Resource(R.string.help_center_title)) = HelpCenterViewState.PlainContent(
        toolbarTitle,
        listOf(ProblemStateVO(
            title = IStringVO.Resource(R.string.help_center_error),
            description = IStringVO.Callback { context ->
                errResource.resolver?.invoke(errResource.throwable, context) ?: context.getString(R.string.help_center_no_connection)
            },
        )),
    )

    /**
     * No default title, so each caller names the toolbar.
     */
    fun mapContentNotFound(toolbarTitle: IStringVO) = HelpCenterViewState.PlainContent(
        toolbarTitle,
        listOf(ProblemStateVO(title = IStringVO.Resource(R.string.help_center_content_not_found))),
    )

    /**
     * Same null-last stable ordering as the tabs; each row keeps its route from the root.
     */
    private fun mapCategories(categories: List<HelpCenterCategory>): List<IViewObject> =
        categories.sortedBy { it.sortOrder ?: Long.MAX_VALUE }
            .map { HelpCenterCategoryVO(it.id, it.caption, it.description, it.routeFromRoot) }

    /**
     * Posts in the settings' order; found ones ([highlightMatches]) as search results with their
     * matched fragments, unsorted (as the server ranks them). No row has a "more" button, so
     * [showMoreButton] changes nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    fun mapPosts(
        settings: HelpCenterSettings,
        data: List<HelpCenterPostCompact>,
        highlightMatches: Boolean = false,
        showMoreButton: Boolean = false,
    ): List<IViewObject> =
        if (highlightMatches) data.map { post ->
            HelpCenterSearchResultItemVO(
                id = post.id,
                caption = when (post) {
                    is HelpCenterPostCompact.Article -> post.caption
                    is HelpCenterPostCompact.Term -> post.term
                },
                fragments = post.fragments?.map { HelpCenterSearchFragmentVO(it.field, it.fragment, it.highlightRanges) },
                routeFromRoot = post.routeFromRoot,
            )
        } else when (settings.postsSortType) {
            // Missing view counts count as 0, so counts 5, null, 12 order as 12, 5, null.
            HelpCenterSortType.POPULARITY -> data.sortedByDescending { it.viewCount ?: 0 }
            // Only articles carry a sort order here; terms and unordered articles share
            // Long.MAX_VALUE and follow the ordered articles in input order.
            HelpCenterSortType.DEFAULT -> data.sortedBy { (it as? HelpCenterPostCompact.Article)?.sortOrder ?: Long.MAX_VALUE }
        }.map { post ->
            when (post) {
                is HelpCenterPostCompact.Article -> HelpCenterArticleCompactVO(post.id, post.caption, post.routeFromRoot)
                is HelpCenterPostCompact.Term -> HelpCenterTermCompactVO(post.id, post.term, post.routeFromRoot)
            }
        }

    /**
     * Only an enabled footer adds rows, those toVoWithTopAndBottomDivider makes; any other state
     * adds none.
     */
    private fun footer(footerState: FooterState): List<IViewObject> =
        (footerState as? FooterState.Enabled)?.toVoWithTopAndBottomDivider().orEmpty()
}
