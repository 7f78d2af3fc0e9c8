/*
 * Turns a list of help-center view objects into Epoxy models on a recycler view, and reports which
 * item sits at the top of the list while it scrolls. setupRecyclerView attaches a scroll listener
 * and returns a LiveData of that top position. The same LiveData is meant to be passed to
 * populateContent, which gives it to the dictionary header widget so the header can follow the
 * scroll. When the header asks to jump to a position, the request comes back through
 * scrollToPosition, which offsets the jump by the sticky header's height. Each build lambda
 * captures the items, listeners and LiveData passed to that populateContent call.
 */
package com.meldalor.feature.helpcenter.impl.view.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.api.data.RTTextRendererConfig
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.StickyHeaderEpoxyRecyclerView
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.ui.viewholder.SimpleTextEpoxyModel_
import com.meldalor.core.ui.viewholder.SimpleTextVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleCompactVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleFeedbackVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleShareVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterCategoryVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryCategoryVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterSearchResultItemVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterTermCompactVO
import com.meldalor.feature.helpcenter.impl.event.HelpCenterUiEvent
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleCompactWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleShareWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterCategoryWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterDictionaryCategoryWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterDictionaryHeaderWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterSearchResultItemModel_
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterTermCompactWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.richtext.RTLinkButtonWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.richtext.RTImageWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.richtext.RTSpoilerWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.richtext.RTTableWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.richtext.RTTextWidgetModel_
import com.meldalor.feature.helpcenter.impl.widget.richtext.RTVideoWidgetModel_

/**
 * Holds no state of its own. The only mutable state is the lastKnownScrollPosition inside each
 * scroll listener that setupRecyclerView creates.
 */
internal object HelpCenterViewUtil {

    /**
     * Each call adds a new scroll listener and returns a new LiveData, so it should run once per
     * recycler view. The returned LiveData emits only when the computed top position changes to a
     * valid value.
     */
    fun setupRecyclerView(recyclerView: EpoxyRecyclerView): LiveData<Int> {
        // Created with no initial value, so observers receive nothing until the first scroll
        // produces a valid position.
        val scrollPosition = MutableLiveData<Int>()

        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Starts at -1, so the first valid position (0 or higher) always differs from it and
            // is always emitted.
            private var lastKnownScrollPosition = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With a sticky header, the reported position is the first item, starting from the
                // first visible one, whose view spans the sticky header's bottom edge. For
                // example, say the header bottom is 120, item 3 spans 0..80 and item 4 spans
                // 80..200. Item 3 does not contain 120 but item 4 does, so 4 is reported.
                val position = when (recyclerView) {
                    is StickyHeaderEpoxyRecyclerView -> {
                        // если какой-то элемент после хэдэра перекрывает хэдэр - значит показывается
                        // перекрывающий элемент и это считается что текущий хэдэр не отображается
                        // значит показывается предыдущий
                        val layoutManager = recyclerView.layoutManager
                        // This is null when no sticky header view is currently shown. That case
                        // falls through to the outer "?: 0", so position 0 is reported.
                        val bottomOfStickyHeader = layoutManager?.stickyHeader?.bottom
                        // With no adapter the position becomes -1, which equals NO_POSITION and is
                        // dropped below.
                        val itemCount = recyclerView.adapter?.itemCount
                        if (itemCount != null) {
                            // If no visible item spans the header bottom, firstOrNull returns null
                            // and the inner "?: -1" makes the result NO_POSITION, so nothing is
                            // emitted.
                            bottomOfStickyHeader?.let { headerBottom ->
                                layoutManager
                                    ?.let { manager ->
                                        val firstVisibleItemPosition =
                                            manager.findFirstVisibleItemPosition()
                                        (firstVisibleItemPosition until itemCount)
                                            .firstOrNull { itemPosition ->
                                                val view = manager.findViewByPosition(itemPosition)
                                                // A position without a laid-out view gives null
                                                // here, and the "== true" check below treats it as
                                                // not matching. Both bounds are inclusive, so an
                                                // item whose edge lies exactly on the header bottom
                                                // counts.
                                                val containingByTopAndBottom = view?.let { v ->
                                                    v.top <= headerBottom && headerBottom <= v.bottom
                                                }
                                                containingByTopAndBottom == true
                                            }
                                    } ?: -1
                            } ?: 0
                        } else {
                            -1
                        }
                    }
                    else -> {
                        // Any other recycler view must use a LinearLayoutManager, or this cast
                        // throws.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        layoutManager.findFirstVisibleItemPosition()
                    }
                }

                // Filtering out NO_POSITION and repeats means scrolling within the same top item
                // emits nothing. Observers only see real changes.
                if (position != RecyclerView.NO_POSITION && position != lastKnownScrollPosition) {
                    lastKnownScrollPosition = position
                    // setValue requires the main thread, which holds here because RecyclerView
                    // calls onScrolled on it.
                    scrollPosition.value = position
                }
            }
        })

        return scrollPosition
    }

    /**
     * Rebuilds the list by mapping each item to a model according to its runtime type. Types not
     * listed in the when are skipped and add no model. UI actions are wrapped into
     * HelpCenterUiEvent and passed to uiEventCallback, while URL and rich-text content clicks go
     * straight to their own listeners.
     */
    @Suppress("LongParameterList")
    fun populateContent(
        recyclerView: EpoxyRecyclerView,
        items: List<IViewObject>,
        textRendererConfig: RTTextRendererConfig,
        articleHorizontalMargin: Int,
        urlClickListener: (url: String, helperName: String?) -> Unit,
        showRtContentListener: (List<RTEntity>) -> Unit,
        uiEventCallback: (HelpCenterUiEvent) -> Unit,
        doOnNextBuild: (() -> Unit)? = null,
        scrollPosition: LiveData<Int>,
        appFeatures: IAppFeatures,
    ) {
        // Inside this lambda, "this" is the Epoxy controller, and every addTo(this) adds a model
        // to the current build.
        recyclerView.withModels {
            // The index is needed only to check neighbours and the last item, for link buttons and
            // spoilers.
            items.forEachIndexed { index, item ->
                when (item) {
                    is HelpCenterCategoryVO -> {
                        // Type prefixes keep ids apart across kinds. A category with id 5 becomes
                        // "category_5", while an article with id 5 becomes "article_5".
                        HelpCenterCategoryWidgetModel_()
                            .id("category_${item.id}")
                            .acceptState(item)
                            .onCategoryClickListener { id, title -> uiEventCallback(HelpCenterUiEvent.CategoryClicked(id, title)) }
                            .addTo(this)
                    }
                    is HelpCenterArticleCompactVO -> {
                        HelpCenterArticleCompactWidgetModel_()
                            .id("article_${item.id}")
                            .acceptState(item)
                            .onPostClickListener { id, title -> uiEventCallback(HelpCenterUiEvent.PostClicked(id, title)) }
                            .addTo(this)
                    }
                    is HelpCenterDictionaryHeaderVO -> {
                        // The id is fixed, so a list is expected to hold at most one dictionary
                        // header. Clicking a letter or position calls scrollToPosition on this
                        // same recycler view. The scrollPosition LiveData from setupRecyclerView
                        // is handed to the widget, and the widget's onBind and onUnbind are called
                        // from the model's bind callbacks.
                        HelpCenterDictionaryHeaderWidgetModel_()
                            .id("dic_header")
                            .acceptState(item)
                            .onGoToPositionClickListener { position -> scrollToPosition(recyclerView, position) }
                            .scrollPosition(scrollPosition)
                            .onBind { _, widget, _ -> widget.onBind() }
                            .onUnbind { _, widget -> widget.onUnbind() }
                            .addTo(this)
                    }
                    is HelpCenterDictionaryCategoryVO -> {
                        // The id comes from the caption text resolved with the view's context, so
                        // two categories with the same caption would get the same model id.
                        HelpCenterDictionaryCategoryWidgetModel_()
                            .id("dict_cat_${item.caption.get(recyclerView.context)}")
                            .acceptState(item)
                            .addTo(this)
                    }
                    is HelpCenterTermCompactVO -> {
                        HelpCenterTermCompactWidgetModel_()
                            .id("term_${item.id}")
                            .acceptState(item)
                            .onPostClickListener { id, title -> uiEventCallback(HelpCenterUiEvent.PostClicked(id, title)) }
                            .addTo(this)
                    }
                    is HelpCenterSearchResultItemVO -> {
                        HelpCenterSearchResultItemModel_()
                            .id("search_item_${item.id}")
                            .acceptState(item)
                            .onPostClickListener { id, title -> uiEventCallback(HelpCenterUiEvent.PostClicked(id, title)) }
                            .addTo(this)
                    }
                    is SimpleTextVO -> {
                        // Plain text uses the heading1 appearance from the renderer config, with
                        // the same side margin as the article body.
                        SimpleTextEpoxyModel_()
                            .id(item.id)
                            .viewObject(item)
                            .textStyle(textRendererConfig.textAppearances.heading1)
                            .horizontalMargin(articleHorizontalMargin)
                            .addTo(this)
                    }
                    is RTEntityVO.Text -> {
                        // Rich-text models use item.id without a prefix, so their ids must already
                        // be unique within the list. Each of them gets its base URLs from the site
                        // and static URLs in appFeatures.
                        RTTextWidgetModel_()
                            .id(item.id)
                            .acceptState(item)
                            .config(textRendererConfig)
                            .horizontalMargin(articleHorizontalMargin)
                            .onUrlClickListener(urlClickListener)
                            .onShowRTContentListener(showRtContentListener)
                            .domainBaseUrl(appFeatures.siteBaseUrl)
                            .originBaseUrl(appFeatures.staticUrl)
                            .addTo(this)
                    }
                    is RTEntityVO.Image -> {
                        // The model's unbind callback calls the widget's own onUnbind.
                        RTImageWidgetModel_()
                            .id(item.id)
                            .acceptState(item)
                            .onImageClickListener { url -> uiEventCallback(HelpCenterUiEvent.ImageClicked(url)) }
                            .horizontalMargin(articleHorizontalMargin)
                            .domainBaseUrl(appFeatures.siteBaseUrl)
                            .originBaseUrl(appFeatures.staticUrl)
                            .onUnbind { _, widget -> widget.onUnbind() }
                            .addTo(this)
                    }
                    is RTEntityVO.Video -> {
                        RTVideoWidgetModel_()
                            .id(item.id)
                            .acceptState(item)
                            .onVideoThumbnailClickListener { url -> uiEventCallback(HelpCenterUiEvent.VideoThumbnailClicked(url)) }
                            .horizontalMargin(articleHorizontalMargin)
                            .domainBaseUrl(appFeatures.siteBaseUrl)
                            .originBaseUrl(appFeatures.staticUrl)
                            .addTo(this)
                    }
                    is RTEntityVO.LinkButton -> {
                        // isLastItem is true only when the button is the final item of the whole
                        // list, not merely the last link button.
                        RTLinkButtonWidgetModel_()
                            .id(item.id)
                            .acceptState(item)
                            .onUrlClickListener(urlClickListener)
                            .horizontalMargin(articleHorizontalMargin)
                            .domainBaseUrl(appFeatures.siteBaseUrl)
                            .originBaseUrl(appFeatures.staticUrl)
                            .isLastItem(items.lastIndex == index)
                            .addTo(this)
                    }
                    is RTEntityVO.Spoiler -> {
                        // getOrNull returns null at the list edges, and null is not a Spoiler, so
                        // both flags are false there. For example, with [Text, Spoiler, Spoiler],
                        // index 1 gets preceded false and followed true. Index 2 gets preceded
                        // true, followed false and isLastItem true.
                        RTSpoilerWidgetModel_()
                            .id(item.id)
                            .acceptState(item)
                            .isPrecededImmediatelyBySpoiler(items.getOrNull(index - 1) is RTEntityVO.Spoiler)
                            .isFollowedImmediatelyBySpoiler(items.getOrNull(index + 1) is RTEntityVO.Spoiler)
                            .isLastItem(items.lastIndex == index)
                            .config(textRendererConfig)
                            .onUrlClickListener(urlClickListener)
                            .onShowRTContentListener(showRtContentListener)
                            .horizontalMargin(articleHorizontalMargin)
                            .domainBaseUrl(appFeatures.siteBaseUrl)
                            .originBaseUrl(appFeatures.staticUrl)
                            .addTo(this)
                    }
                    is RTEntityVO.Table -> {
                        RTTableWidgetModel_()
                            .id(item.id)
                            .acceptState(item)
                            .config(textRendererConfig)
                            .onUrlClickListener(urlClickListener)
                            .onImageClickListener { url -> uiEventCallback(HelpCenterUiEvent.ImageClicked(url)) }
                            .onShowRTContentListener(showRtContentListener)
                            .horizontalMargin(articleHorizontalMargin)
                            .domainBaseUrl(appFeatures.siteBaseUrl)
                            .originBaseUrl(appFeatures.staticUrl)
                            .addTo(this)
                    }
                    is HelpCenterArticleShareVO -> {
                        // The share event is built from this item's postId and routeFromRoot,
                        // which the click lambda captures.
                        HelpCenterArticleShareWidgetModel_()
                            .id("share_${item.postId}")
                            .acceptState(item)
                            .horizontalMargin(articleHorizontalMargin)
                            .onArticleShare { uiEventCallback(HelpCenterUiEvent.ShareArticle(item.postId, item.routeFromRoot)) }
                            .addTo(this)
                    }
                    is HelpCenterArticleFeedbackVO -> {
                        // The rating event carries the post id, the article helper and the user's
                        // yes/no answer.
                        HelpCenterArticleFeedbackWidgetModel_()
                            .id("feedback_${item.postId}")
                            .acceptState(item)
                            .horizontalMargin(articleHorizontalMargin)
                            .onArticleUsefulnessRated { isUseful -> uiEventCallback(HelpCenterUiEvent.RateArticle(item.postId, item.articleHelper, isUseful)) }
                            .addTo(this)
                    }
                    is LoadingVO -> {
                        // The fixed id allows only one loading item per list. The problem state
                        // below works the same way.
                        LoadingEpoxyModel_()
                            .id("LoadingVO")
                            .viewObject(item)
                            .addTo(this)
                    }
                    is ProblemStateVO -> {
                        ProblemStateWidget_()
                            .id("problem")
                            .acceptState(item)
                            .addTo(this)
                    }
                    is DividerVO -> {
                        DividerWidget_()
                            .apply {
                                id(item.id)
                                acceptState(item)
                            }
                            .addTo(this)
                    }
                    is FooterVO -> {
                        // Phone and email clicks both produce PhoneOrEmailClicked, so the event
                        // does not tell which button was pressed.
                        FooterWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .onFooterRollClickListener { uiEventCallback(HelpCenterUiEvent.FooterRollClicked(it)) }
                            .onPhoneButtonClickListener { uiEventCallback(HelpCenterUiEvent.PhoneOrEmailClicked(it)) }
                            .onEmailButtonClickListener { uiEventCallback(HelpCenterUiEvent.PhoneOrEmailClicked(it)) }
                            .onLinkClickListener { uiEventCallback(HelpCenterUiEvent.LinkClicked(it)) }
                            .addTo(this)
                    }
                }
            }
            // The callback is registered after all models are added, and on every run of this
            // build lambda, not only the first.
            if (doOnNextBuild != null) {
                this.doOnNextBuild { doOnNextBuild() }
            }
        }
    }

    /**
     * For example, the target is 10, the nearest header at or before it is 7, and that header is
     * 48 px tall. Item 10 is then scrolled to 48 px below the top, so the pinned header does not
     * cover it.
     */
    private fun scrollToPosition(recyclerView: RecyclerView, position: Int) {
        when (recyclerView) {
            is StickyHeaderEpoxyRecyclerView -> {
                val layoutManager = recyclerView.layoutManager
                // This is null when there is no layout manager.
                val previousHeaderPosition = layoutManager?.findHeaderIndexOrBefore(position)

                if (layoutManager != null && previousHeaderPosition != null && previousHeaderPosition != RecyclerView.NO_POSITION) {
                    // The height comes from the header's own view when it is laid out. Otherwise
                    // it comes from the currently pinned sticky header view, and if neither exists
                    // the offset is 0.
                    val offset = layoutManager.findViewByPosition(previousHeaderPosition)
                        ?: layoutManager.stickyHeader
                    val offsetCorrected = offset?.height ?: 0
                    layoutManager.scrollToPositionWithOffset(position, offsetCorrected, false)
                } else {
                    // This covers the case where there is no header before the target, which
                    // scrolls the target flush to the top. If there is no layout manager, nothing
                    // happens.
                    layoutManager?.scrollToPositionWithOffset(position, 0)
                }
            }
            else -> {
                // This needs a LinearLayoutManager, the same as the scroll listener, and the cast
                // fails for any other kind.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }
}
