/*
 * Turns a help-center article's rich-text content into a flat list of view objects, with spacing
 * dividers between them, and exposes that list as a stream of article view states. One of two
 * factories builds the helper: one works from a full post and parses its JSON editor data, the
 * other takes entities that were already parsed. Two behavior relays drive the stream. The first
 * holds the rich-text content state and starts as None; the second holds a feedback-sent-recently
 * flag and starts false. A change to either relay rebuilds all items and refreshes the
 * anchor-to-index map used for scrolling. Rating the article, or reporting a review, flips the
 * flag so the feedback item switches to its given form.
 */
package com.meldalor.feature.helpcenter.commons.ui

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.welmedor.rtparser.base.api.IRTParser
import com.welmedor.rtparser.base.api.data.FontWeight
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.api.data.RTEntityScope
import com.welmedor.rtparser.base.api.data.TextToken
import com.welmedor.rtparser.base.api.data.TextTokenStyle
import com.welmedor.rtparser.base.impl.RTParser
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtrenderer.android.api.data.RTContentState
import com.welmedor.rtrenderer.android.api.data.RTEntityScopeMeta
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.api.data.RTFullState
import com.welmedor.rtrenderer.android.impl.RTViewObjectProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.feature.helpcenter.commons.R
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterViewState
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleFeedbackVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleShareVO
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostFull
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import com.google.gson.JsonParser
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import java.util.UUID

/**
 * Instances come only from the two companion factories. The parser is used only to build the
 * view-object provider, so it is not kept as a field.
 */
class ArticleHelper private constructor(
    rtParser: IRTParser,
    private val postId: String?,
    private val caption: String?,
    private val termDefinition: String?,
    private val content: List<RTEntity>,
    private val routeFromRoot: List<String>?,
    private val targetAnchorId: String?,
    private val canBeShared: Boolean,
    private val canShowFeedback: Boolean,
    private val settings: HelpCenterSettings,
    private val requiresVerticalMargins: Boolean,
    private val footerState: FooterState
) : IArticleHelper {

    companion object {

        /**
         * Builds a helper for a stored post. Gson parses the editor data as a JSON object, so
         * malformed text or a non-object value throws here. Sharing is offered unless the post is
         * hidden in the menu, and the feedback prompt is offered only when no feedback exists yet.
         * Vertical margins are on, so a 24 dp spacer leads the list.
         */
        fun fromFullPost(
            fullPost: HelpCenterPostFull,
            feedbackExists: Boolean,
            settings: HelpCenterSettings,
            targetAnchorId: String?,
            footerState: FooterState,
        ): ArticleHelper {
            val rtParser = RTParser(
                discardStrategy = RTConfig.DivTreatment.DiscardStrategy.DISCARD_USELESS_NESTED_DIVS
            )

            return ArticleHelper(
                rtParser = rtParser,
                postId = fullPost.id,
                caption = fullPost.caption,
                termDefinition = fullPost.termDefinition,
                content = rtParser.parseRichText(JsonParser.parseString(fullPost.visualEditorData).asJsonObject),
                routeFromRoot = fullPost.routeFromRoot,
                targetAnchorId = targetAnchorId,
                canBeShared = !fullPost.hideInMenu,
                canShowFeedback = !feedbackExists,
                settings = settings,
                requiresVerticalMargins = true,
                footerState = footerState
            )
        }

        /**
         * Builds a helper for entities parsed elsewhere. With no post id, caption, term or route,
         * the share item and both feedback items can never appear, and no leading spacer is added.
         */
        fun fromSimpleContent(
            content: List<RTEntity>,
            settings: HelpCenterSettings,
            footerState: FooterState
        ): ArticleHelper = ArticleHelper(
            rtParser = RTParser(
                discardStrategy = RTConfig.DivTreatment.DiscardStrategy.DISCARD_USELESS_NESTED_DIVS
            ),
            postId = null,
            caption = null,
            termDefinition = null,
            content = content,
            routeFromRoot = null,
            targetAnchorId = null,
            canBeShared = false,
            canShowFeedback = false,
            settings = settings,
            requiresVerticalMargins = false,
            footerState = footerState
        )
    }

    private val rtEntitiesVoProvider = RTViewObjectProvider(rtParser)
    /**
     * Current rich-text state, wrapped in Optional. None means no state has been computed yet, and
     * reduceContentState ignores calls until one exists.
     */
    private val rxRTContentState = BehaviorRelay.createDefault<Optional<RTContentState>>(None)
    /**
     * Starts false and becomes true through rateArticle or notifyOnReviewSent. Nothing here sets
     * it back to false.
     */
    private val rxFeedbackSentRecently: Relay<Boolean> = BehaviorRelay.createDefault(false)

    /**
     * Index of each anchor in the latest item list. It is written only inside the view-state
     * stream when the provider returns a new initial state, and getScrollPositionByAnchorId reads
     * it.
     */
    private var positionByAnchorId: Map<String, Int> = emptyMap()

    /**
     * Every change of either relay rebuilds the whole item list. The filter lets through None (the
     * first build) and non-initial states. A pushed-back state whose isInitialState is true is
     * therefore dropped and does not start a second pass.
     */
    override val rxViewState: Observable<HelpCenterViewState.Article> =
        rxRTContentState
            .filter { rtContentStateOpt ->
                rtContentStateOpt is None || (rtContentStateOpt is Some && !rtContentStateOpt.value.isInitialState)
            }
            .switchMap { rtContentStateOpt ->
                rxFeedbackSentRecently.map { feedbackSentRecently ->
                    val rtContentState = rtContentStateOpt.toNullable()

                    val contentState = createContentState(rtContentState, canShowFeedback, feedbackSentRecently)
                    val rtRenderState = contentState.rtFullState

                    // When the provider reports an initial state that differs from the input, that
                    // state is stored and pushed into the relay. If it is marked initial, the
                    // filter drops it, so the view state is emitted here. If it is not, it passes
                    // the filter and switchMap rebuilds with it; the states then match, that
                    // second pass emits, and this one yields None. On the first build the input is
                    // null, so any returned state takes this branch.
                    if (rtRenderState.initialState != rtContentState) {
                        positionByAnchorId = contentState.positionByAnchorId
                        rxRTContentState.accept(rtRenderState.initialState.toOptional())

                        if (rtRenderState.initialState.isInitialState) {
                            createViewState(contentState, footerState).toOptional()
                        } else {
                            None
                        }
                    } else {
                        // States match, so the list is emitted as it is. The anchor map is not
                        // refreshed in this branch.
                        createViewState(contentState, footerState).toOptional()
                    }
                }
            }
            .ofType<Some<HelpCenterViewState.Article>>()
            .map { it.value }

    /**
     * Applies a change to the current rich-text state and pushes the result, which rebuilds the
     * view state through the stream. rerender is forced to false on the result, whatever the block
     * returned. When no state exists yet, the block is not called.
     */
    override fun reduceContentState(
        block: (RTContentState) -> RTContentState
    ) {
        rxRTContentState.value
            ?.toNullable()
            ?.let { oldState ->
                val newState = block(oldState).copy(rerender = false)
                rxRTContentState.accept(newState.toOptional())
            }
    }

    /**
     * Switches the feedback item to its given form on the next emission. Unlike rateArticle, it
     * sends nothing.
     */
    fun notifyOnReviewSent() {
        rxFeedbackSentRecently.accept(true)
    }

    /**
     * Assembles items in a fixed order: caption, term definition, the provider's content entities,
     * then share, sent feedback and feedback prompt. listOfNotNull skips any part that is absent.
     * Dividers are inserted before anchors are indexed, so anchor positions count the spacers too.
     */
    private fun createContentState(
        contentState: RTContentState?,
        canShowFeedback: Boolean,
        feedbackSentRecently: Boolean
    ): ContentState {

        // The caption is wrapped as a level-1 heading text entity with no anchors, so the spacing
        // rules treat it as a heading. It is always first, so its own upper spacing is never asked
        // for.
        val captionRTEntityVo = caption?.let { caption ->
            RTEntityVO.Text(
                entity = RTEntity.Text(
                    id = "caption",
                    anchorIds = emptySet(),
                    tokens = listOf(
                        TextToken.Normal(
                            text = caption,
                            style = TextTokenStyle(FontWeight.Normal, false, false, false),
                            componentId = "caption"
                        )
                    ),
                    alignment = null,
                    scopes = listOf(
                        RTEntityScope.Heading(
                            level = 1,
                            uuid = "caption"
                        )
                    )
                ),
                id = "caption",
                anchorIds = emptySet(),
                scopeMeta = RTEntityScopeMeta(
                    scopes = listOf(
                        RTEntityScope.Heading(
                            level = 1,
                            uuid = "caption"
                        )
                    ),
                    belongingHeredityScopes = emptyList(),
                    squadHeredityScopes = emptyList()
                ),
                positionInList = null
            )
        }
        // The term definition carries a Term scope, so the spacing rules give it zero spacing next
        // to other Term items.
        val termDefinitionRTEntityVo = termDefinition?.let { termDefinition ->
            RTEntityVO.Text(
                entity = RTEntity.Text(
                    id = "termDefinition",
                    anchorIds = emptySet(),
                    tokens = listOf(
                        TextToken.Normal(
                            text = termDefinition,
                            style = TextTokenStyle(FontWeight.Normal, false, false, false),
                            componentId = "termDefinition"
                        )
                    ),
                    alignment = null,
                    scopes = listOf(
                        RTEntityScope.Term(
                            uuid = "termDefinition"
                        )
                    )
                ),
                id = "termDefinition",
                anchorIds = emptySet(),
                scopeMeta = RTEntityScopeMeta(
                    scopes = listOf(
                        RTEntityScope.Term(
                            uuid = "termDefinition"
                        )
                    ),
                    belongingHeredityScopes = emptyList(),
                    squadHeredityScopes = emptyList()
                ),
                positionInList = null
            )
        }

        // Sharing needs the sharing flag plus a post id and a route, which only fromFullPost
        // supplies.
        val articleShareVo = if (canBeShared && routeFromRoot != null && postId != null) {
            HelpCenterArticleShareVO(
                postId = postId,
                routeFromRoot = routeFromRoot
            )
        } else {
            null
        }

        // The two feedback items exclude each other. Once feedback was sent, the given form
        // appears. Otherwise the prompt appears only if the settings, the flag and a post id allow
        // it.
        val articleFeedbackSentVo = if (feedbackSentRecently && postId != null) {
            HelpCenterArticleFeedbackVO(
                postId = postId,
                articleHelper = this@ArticleHelper,
                feedbackGiven = true
            )
        } else {
            null
        }

        val articleFeedbackVo = if (!feedbackSentRecently
            && settings.showFeedback
            && canShowFeedback
            && postId != null) {
            HelpCenterArticleFeedbackVO(
                postId = postId,
                articleHelper = this@ArticleHelper,
                feedbackGiven = false
            )
        } else {
            null
        }

        // The provider gets the previous state, which is null on the first build. It returns both
        // the entity view objects and the state it treats as initial, which the stream compares
        // with its input.
        val rtFullState = rtEntitiesVoProvider.updateRichTextContent(content, contentState, this@ArticleHelper)
        val contentRTEntityVos = rtFullState.voEntities

        val allItems = listOfNotNull(captionRTEntityVo, termDefinitionRTEntityVo) + contentRTEntityVos + listOfNotNull(articleShareVo, articleFeedbackSentVo, articleFeedbackVo)
        val itemsWithDividers = insertDividers(initialItems = allItems)

        val positionByAnchorId = extractPositionByAnchorId(items = itemsWithDividers)

        return ContentState(
            items = itemsWithDividers,
            positionByAnchorId = positionByAnchorId,
            rtFullState = rtFullState
        )
    }

    /**
     * Maps each anchor of an RTEntityVO to its index in the list; when an anchor repeats, the
     * first index wins. Dividers and non-rich-text items hold no anchors and are skipped, but they
     * still count toward the indices.
     */
    private fun extractPositionByAnchorId(items: List<IViewObject>): Map<String, Int> {
        val positionByAnchorId = HashMap<String, Int>()
        items.forEachIndexed { i, item ->
            if (item !is RTEntityVO) return@forEachIndexed

            item.anchorIds.forEach { anchorId ->
                if (!positionByAnchorId.containsKey(anchorId)) {
                    positionByAnchorId[anchorId] = i
                }
            }
        }
        return positionByAnchorId
    }

    /**
     * Adds a spacer after each item, sized from that item and the next one. A 24 dp leading spacer
     * is added first when margins are required and the list is not empty.
     */
    private fun insertDividers(
        initialItems: List<IViewObject>
    ): List<IViewObject> {
        val result = ArrayList<IViewObject>()

        if (initialItems.isNotEmpty() && requiresVerticalMargins) {
            val topSpacingDivider = DividerVO.Horizontal(
                id = "div_first",
                height = ISizeVO.Dip(24)
            )
            result.add(topSpacingDivider)
        }

        // Padding with null at both ends makes every real item the middle of exactly one window of
        // three. For items A and B, the sequence null, A, B, null gives the windows (null, A, B)
        // and (A, B, null), so A is paired with B and B with null. An empty list gives only two
        // elements, so there is no window and the result is empty.
        val itemsWithNulls: Sequence<IViewObject?> = sequenceOf(null) + initialItems + sequenceOf(null)

        itemsWithNulls.windowed(3).forEach { itemsWindow ->
            val item: IViewObject = itemsWindow[1]!!
            val nextItem = itemsWindow[2]

            result.add(item)

            // Rich-text items get a divider id derived from their own id. Other items get a random
            // id, which differs on every rebuild.
            val itemId = if (item is RTEntityVO) "div_${item.id}" else UUID.randomUUID().toString()
            createDivider(itemId, item, nextItem)?.run(result::add)
        }
        return result
    }

    /**
     * The gap is the larger of the current item's lower spacing and the next item's upper spacing,
     * and zero means no divider. For a paragraph followed by a heading, lower is 8 and upper is
     * 24, giving a 24 dp divider. For the last item, the next item is null and its upper spacing
     * is 0.
     */
    private fun createDivider(id: String, item: IViewObject?, nextItem: IViewObject?): IViewObject? {
        val dpSpacing = getLowerSpacingDp(item, nextItem).coerceAtLeast(getUpperSpacingDp(item, nextItem))
        if (dpSpacing == 0) return null

        // Counts the spoiler and tab scopes on each neighbor. A neighbor that is not rich text
        // counts as 0.
        val topItemHeredityScopesCount = if (item is RTEntityVO) {
            item.scopeMeta.scopes.count {
                it is RTEntityScope.SpoilerHeader
                        || it is RTEntityScope.SpoilerBody
                        || it is RTEntityScope.TabItemHeader
                        || it is RTEntityScope.TabItemContent
            }
        } else {
            0
        }
        val bottomItemHeredityScopesCount = if (nextItem is RTEntityVO) {
            nextItem.scopeMeta.scopes.count {
                it is RTEntityScope.SpoilerHeader
                        || it is RTEntityScope.SpoilerBody
                        || it is RTEntityScope.TabItemHeader
                        || it is RTEntityScope.TabItemContent
            }
        } else {
            0
        }
        // The neighbor with the higher count decides the color. With counts 1 and 2 the maximum is
        // 2, so the page background attribute is used. A count of 0 is transparent, and 3 or more
        // use the grey attribute.
        val color = when (topItemHeredityScopesCount.coerceAtLeast(bottomItemHeredityScopesCount)) {
            0 ->  IColorVO.Transparent
            1 -> IColorVO.Attribute(R.attr.color_bg_content_100)
            2 -> IColorVO.Attribute(R.attr.color_bg_page_100)
            else -> IColorVO.Attribute(R.attr.color_grey_700_5)
        }

        return DividerVO.Horizontal(
            id = id,
            color = color,
            height = ISizeVO.Dip(dpSpacing)
        )
    }

    /**
     * Spacing wanted above an item, given the item before it. createDivider passes its next item
     * here as the item. Share and feedback get 16, images and link buttons get 16, and a spoiler
     * after a spoiler gets 0. Other rich-text items get 0 after a non-rich-text item and 0 between
     * Term items. A heading not preceded by a heading gets 24, quotes get 0 or 16, and anything
     * else gets 8.
     */
    private fun getUpperSpacingDp(prevItem: IViewObject?, item: IViewObject?): Int {
        return when (item) {
            is HelpCenterArticleShareVO -> 16 // disconnected elements
            is HelpCenterArticleFeedbackVO -> 16 // disconnected elements
            is RTEntityVO -> when {
                item is RTEntityVO.Image -> 16
                item is RTEntityVO.LinkButton -> 16
                item is RTEntityVO.Spoiler && prevItem is RTEntityVO.Spoiler -> 0 // double spoiler -> absolutely no spacing
                else -> if (prevItem != null && prevItem !is RTEntityVO) {
                    0
                } else {
                    val isTerm = item.scopeMeta.scopes.any { it is RTEntityScope.Term }
                    // The Term check runs before the heading check, so a heading that follows a
                    // Term item and carries a Term scope still gets 0.
                    if (isTerm && prevItem is RTEntityVO && prevItem.scopeMeta.scopes.any { it is RTEntityScope.Term }) return 0

                    val isHeading = item.scopeMeta.scopes.any { it is RTEntityScope.Heading }
                    // Only the first of several consecutive headings gets 24. A heading after a
                    // heading falls through to the quote and default checks.
                    if (isHeading && (prevItem !is RTEntityVO || !prevItem.scopeMeta.scopes.any { it is RTEntityScope.Heading }))
                        return 24

                    // consecutive quotes get no spacing between them
                    val isQuote = item.scopeMeta.scopes.any { it is RTEntityScope.Quote }
                    if (isQuote) {
                        return if (prevItem is RTEntityVO && prevItem.scopeMeta.scopes.any { it is RTEntityScope.Quote }) 0 else 16
                    }

                    8  // spacing
                }
            }
            else -> 0
        }
    }

    /**
     * Spacing wanted below an item, given the item after it. Share and feedback get 24. For rich
     * text, a spoiler followed by a spoiler gives 0. Otherwise, the last element of a list gets 16
     * before any type check. Then images get 16, link buttons get 24, and the same non-rich-text,
     * Term, quote and default-8 rules apply as above, without the heading rule.
     */
    private fun getLowerSpacingDp(item: IViewObject?, nextItem: IViewObject?): Int {
        return when (item) {
            is HelpCenterArticleShareVO -> 24 // disconnected elements
            is HelpCenterArticleFeedbackVO -> 24 // disconnected elements
            is RTEntityVO -> {
                when {
                    item is RTEntityVO.Spoiler && nextItem is RTEntityVO.Spoiler -> 0
                    else -> {
                        // takeIf keeps positionInList only for the last element. Any other list
                        // position, or no list at all, falls through the elvis to the type checks.
                        item.positionInList?.takeIf {
                            it.isLastElement
                        }?.run {
                            16
                        } ?: when (item) {
                            is RTEntityVO.Image -> 16
                            is RTEntityVO.LinkButton -> 24
                            else -> if (nextItem != null && nextItem !is RTEntityVO) {
                                0
                            } else {
                                val isTerm = item.scopeMeta.scopes.any { it is RTEntityScope.Term }
                                if (isTerm && nextItem is RTEntityVO && nextItem.scopeMeta.scopes.any { it is RTEntityScope.Term }) return 0

                                // consecutive quotes get no spacing between them
                                val isQuote = item.scopeMeta.scopes.any { it is RTEntityScope.Quote }
                                if (isQuote) {
                                    // For a quote followed by a paragraph this gives 16, which
                                    // beats the paragraph's upper spacing of 8, so the quote block
                                    // ends with 16 dp.
                                    return if (nextItem is RTEntityVO && nextItem.scopeMeta.scopes.any { it is RTEntityScope.Quote }) 0 else 16
                                }

                                8  // spacing
                            }
                        }
                    }
                }
            }
            else -> 0
        }
    }

    /**
     * The item list is empty only when there is no caption, term, content, share or feedback item;
     * that case shows a problem state without a target anchor. Otherwise, the footer items are
     * appended after the article when the footer is enabled. Because they come last, the anchor
     * indices stay valid.
     */
    private fun createViewState(
        contentState: ContentState,
        footerState: FooterState
    ): HelpCenterViewState.Article = when {
        contentState.items.isEmpty() -> {
            HelpCenterViewState.Article(
                toolbarTitle = IStringVO.Resource(R.string.help_center_article_title),
                content = listOf(
                    ProblemStateVO(title = IStringVO.Resource(R.string.help_center_article_empty))
                ),
                targetAnchorId = null
            )
        }
        else -> {
            val items = when (footerState) {
                is FooterState.Disabled -> contentState.items
                is FooterState.Enabled -> contentState.items + footerState.toVoWithTopAndBottomDivider()
            }

            HelpCenterViewState.Article(
                toolbarTitle = IStringVO.Resource(R.string.help_center_article_title),
                content = items,
                targetAnchorId = targetAnchorId
            )
        }
    }

    /**
     * Reads the map from the latest rebuild. It returns null for an unknown anchor or before the
     * first build.
     */
    override fun getScrollPositionByAnchorId(anchorId: String): Int? {
        return positionByAnchorId[anchorId]
    }

    /**
     * Marks feedback as sent before the returned Completable is subscribed, so the view shows the
     * given form whether or not the rating succeeds. Without a post id nothing is sent, and an
     * already completed Completable is returned.
     */
    override fun rateArticle(helpCenterRepository: IHelpCenterRepository, isUseful: Boolean): Completable {
        rxFeedbackSentRecently.accept(true)
        return postId
            ?.let { helpCenterRepository.rateArticle(it, isUseful) }
            ?: Completable.complete()
    }

    /**
     * Result of one rebuild: the item list with dividers, the anchor indices into that list, and
     * the provider state the stream uses to decide whether to emit.
     */
    private data class ContentState(
        val items: List<IViewObject>,
        val positionByAnchorId: Map<String, Int>,
        val rtFullState: RTFullState
    )
}
