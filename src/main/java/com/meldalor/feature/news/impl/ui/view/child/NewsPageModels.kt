/*
 * Epoxy models for a news page's rows. NewsPageRowModel keeps the item and click listener set
 * through its setters, builds its view in code rather than from a layout, and counts the item in
 * equality so Epoxy rebinds a row when its item changes. The divider draws a thin line, and each
 * news row binds a NewsWidget and forwards its taps. Each ModelCollector extension creates one
 * model, runs its initializer on it and adds it.
 */
package com.meldalor.feature.news.impl.ui.view.child

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.news.commons.ui.vo.NewsVO
import com.meldalor.feature.news.impl.ui.widget.NewsWidget

/**
 * The news page's row models, written by hand in place of Epoxy's generated ones: each shows its
 * [item]; a news row reports a tap to its click listener.
 */
abstract class NewsPageRowModel<VO : IViewObject, V : View> : EpoxyModel<V>() {
    protected var boundItem: VO? = null
    protected var boundClickListener: View.OnClickListener? = null

    fun item(item: VO) {
        boundItem = item
    }

    fun clickListener(clickListener: View.OnClickListener) {
        boundClickListener = clickListener
    }

    /**
     * Throws because buildView is overridden; any path that asks for a layout id fails.
     */
    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The row's view is built in code.")

    /**
     * The view type follows the model's class name, since there is no layout id to derive it from.
     */
    override fun getViewType(): Int = javaClass.name.hashCode()

    /**
     * The click listener is left out, so a row whose only change is its listener is not rebound.
     */
    override fun equals(other: Any?): Boolean =
        other is NewsPageRowModel<*, *> && super.equals(other) && boundItem == other.boundItem

    override fun hashCode(): Int = 31 * super.hashCode() + boundItem.hashCode()
}

/** The line between the news of two days. */
class DateDividerModel_ : NewsPageRowModel<DateDividerVO, View>() {
    override fun buildView(parent: ViewGroup): View = View(parent.context).apply {
        // Height is the display density truncated to whole pixels, about one dp: a density of 2.75
        // gives 2 px.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.density.toInt())
        setBackgroundColor(0x1F000000)
    }
}

/** A piece of news in the page's list ([NewsWidget]). */
abstract class NewsRowModel<VO : NewsVO> : NewsPageRowModel<VO, NewsWidget>() {
    override fun buildView(parent: ViewGroup): NewsWidget = NewsWidget(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: NewsWidget) {
        super.bind(view)
        boundItem?.let(view::acceptState)
        // The widget reports a tap only once it holds a state, and the tap reaches the listener as
        // a click on the whole widget.
        view.onItemClickListener = { boundClickListener?.onClick(view) }
    }

    override fun unbind(view: NewsWidget) {
        // Cleared so a recycled widget does not report taps to the listener of the model it was
        // bound to before.
        view.onItemClickListener = null
        super.unbind(view)
    }
}

class SemifinalNewsModel_ : NewsRowModel<SemifinalNewsVO>()

class StoryNewsModel_ : NewsRowModel<StoryNewsVO>()

class CommonNewsModel_ : NewsRowModel<CommonNewsVO>()

inline fun ModelCollector.dateDivider(modelInitializer: DateDividerModel_.() -> Unit) = add(DateDividerModel_().apply { modelInitializer() })

inline fun ModelCollector.semifinalNews(modelInitializer: SemifinalNewsModel_.() -> Unit) = add(SemifinalNewsModel_().apply { modelInitializer() })

inline fun ModelCollector.storyNews(modelInitializer: StoryNewsModel_.() -> Unit) = add(StoryNewsModel_().apply { modelInitializer() })

inline fun ModelCollector.commonNews(modelInitializer: CommonNewsModel_.() -> Unit) = add(CommonNewsModel_().apply { modelInitializer() })
