/*
 * Turns a help center search request into a stream of SearchResult values. Queries of three or
 * more characters after trimming go to the repository. Its Resource states are mapped first to a
 * HelpCenterViewState and then to a result: empty content becomes a "search empty" problem item,
 * and non-empty content becomes a completed query marked for saving to recent searches. Shorter
 * queries skip the repository and emit one uncompleted result holding a requirements message.
 * Footer items are appended when the footer is enabled, except in the empty-content case, and
 * mapError and mapFailure build a retryable problem item from an error resource.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel.util

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.ui.viewholder.SimpleTextVO
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterViewState
import com.meldalor.feature.helpcenter.impl.R
import com.meldalor.feature.helpcenter.impl.viewmodel.data.SearchRequest
import com.meldalor.feature.helpcenter.impl.viewmodel.data.SearchResult
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider
import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import io.reactivex.Observable

internal object HelpCenterSearchVMUtil {
    /**
     * footerState is a plain parameter read for this call only, so a footer change is reflected
     * only in streams created afterwards.
     */
    fun createSearchStream(
        settings: HelpCenterSettings,
        categories: List<HelpCenterCategory>,
        helpCenterRepository: IHelpCenterRepository,
        request: SearchRequest,
        footerState: FooterState
    ) : Observable<SearchResult> {
        // Trimming first means a padded query such as "  ab  " counts as 2 characters and gets the
        // requirements message; the trimmed text is also what is searched and later saved.
        val trimmedQuery = request.query.trim()
        // Queries shorter than 3 characters only show the requirements message
        return if(trimmedQuery.length >= 3) {
            // The repository result is turned into an Observable so this branch has the same
            // return type as the Observable.just branch below.
            helpCenterRepository.findCompactPostsByText(
                searchPattern = trimmedQuery,
                categories = categories
            )
                .toObservable()
                .map { postsRes ->
                    when (postsRes) {
                        is Resource.Loading -> HelpCenterVMUtil.mapLoading()
                        is Resource.Error -> HelpCenterVMUtil.mapError(errResource=postsRes)
                        is Resource.Failure -> HelpCenterVMUtil.mapFailure(
                            errResource = postsRes
                        )
                        is Resource.Success -> HelpCenterViewState.PlainContent(
                            toolbarTitle = IStringVO.Resource(R.string.section_help_center),
                            content = HelpCenterVMUtil.mapPosts(
                                settings = settings,
                                data = postsRes.data,
                                highlightMatches = true,
                                showMoreButton = true
                            )
                        )
                    }
                }
                .map { viewState ->
                    if(viewState.content.isEmpty()) {
                        // Any view state with no content items, whichever Resource state it came
                        // from, ends here and carries no query, so nothing is saved to recent
                        // searches.
                        SearchResult.QueryUncompleted(
                            items = listOf(
                                ProblemStateVO(
                                    title = IStringVO.Resource(R.string.help_center_search_empty)
                                )
                            )
                        )
                    } else {
                        // The footer follows only non-empty content, e.g. three post items with an
                        // enabled footer yield those three posts followed by the footer items and
                        // their dividers.
                        val items = when (footerState) {
                            is FooterState.Disabled -> viewState.content
                            is FooterState.Enabled -> viewState.content + footerState.toVoWithTopAndBottomDivider()
                        }

                        // Every non-empty view state reaches this branch, whatever Resource
                        // produced it, and is marked for saving under the trimmed query.
                        SearchResult.QueryCompleted(
                            query = trimmedQuery,
                            shouldSaveToRecent = true,
                            items = items
                        )
                    }
                }
        } else {
            // Kept mutable because footer items may be appended after the message.
            val items = mutableListOf<IViewObject>()
            items.add(
                element = SimpleTextVO(
                    id = "general_message",
                    text = IStringVO.Resource(R.string.help_center_search_message_requirements),
                    textColor = IColorVO.Attribute(R.attr.color_grey_900_80)
                )
            )
            // A disabled footer adds nothing, leaving the message as the only item.
            when(footerState) {
                is FooterState.Disabled -> {}
                is FooterState.Enabled -> items.addAll(
                    elements = footerState.toVoWithTopAndBottomDivider()
                )
            }

            // Emits exactly one value and never touches the repository.
            Observable.just(
                SearchResult.QueryUncompleted(items=items)
            )
        }
    }

    /**
     * Builds one problem item with a visible retry button; the error data is extracted once, and
     * the title is resolved later through the callback, which captures it.
     */
    fun mapError(errResource: Resource.Error<*>): SearchResult {
        val errorData = errResource.getErrorData()
        return SearchResult.QueryUncompleted(
            items = listOf(
                ProblemStateVO(
                    title = IStringVO.Callback(
                        onInvoke = { errorData.getUiDescription(it) }
                    ),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.action_retry)
                )
            )
        )
    }

    /**
     * Same output shape as mapError but for a Failure resource; both yield an uncompleted result,
     * so nothing is saved to recent searches.
     */
    fun mapFailure(errResource: Resource.Failure<*>): SearchResult {
        val errorData = errResource.getErrorData()
        return SearchResult.QueryUncompleted(
            items = listOf(
                ProblemStateVO(
                    title = IStringVO.Callback(
                        onInvoke = { errorData.getUiDescription(it) }
                    ),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.action_retry)
                )
            )
        )
    }
}
