/*
 * Draws several kinds of view object as one plain text view and supplies the Epoxy model that
 * builds, binds and compares it. acceptState picks the text by the VO's type and applies an
 * optional text appearance. The model stores the state, style and margin, and accepts and discards
 * the settings richer rows would take. The aliases at the end make the spoiler, table and video
 * models this same class.
 */
package com.meldalor.feature.helpcenter.impl.widget.richtext

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.core.widget.TextViewCompat
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelBoundListener
import com.airbnb.epoxy.OnModelUnboundListener
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.ui.viewholder.SimpleTextVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryCategoryVO
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.api.data.TextToken
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.api.data.RTTextRendererConfig

/**
 * The plain text row that the help centre's rich-text rows share (text, spoiler, table,
 * video), as do the dictionary's rows and [SimpleTextVO]: the row's words in the
 * given text appearance, without links, pictures or folding. The stand-in help centre serves
 * articles of text paragraphs only.
 */
class RTTextWidget(context: Context) : AppCompatTextView(context) {

    fun acceptState(state: IViewObject, textStyle: Int?) {
        // Applied before the text and before SimpleTextVO's own colour, so that colour overrides
        // the appearance's. With a null style, the view keeps its current appearance.
        textStyle?.let { TextViewCompat.setTextAppearance(this, it) }
        // Table example: head [Name, Age] and one body row [Ann, 30] give "Name | Age", then "Ann
        // | 30" on the next line. Within a cell, only Text entities count, joined by spaces. A
        // link button without a caption shows its url, and any other VO empties the text.
        text = when (state) {
            is RTEntityVO.Text -> state.entity.plainText()
            is RTEntityVO.Spoiler -> state.content.entity.plainText()
            is RTEntityVO.LinkButton -> state.entity.caption ?: state.entity.url
            is RTEntityVO.Table -> (listOf(state.head) + state.body).joinToString("\n") { row ->
                row.joinToString(" | ") { cell -> cell.content.filterIsInstance<RTEntityVO.Text>().joinToString(" ") { it.entity.plainText() } }
            }
            is SimpleTextVO -> state.text.get(context).also { setTextColor(state.textColor.get(context)) }
            is HelpCenterDictionaryCategoryVO -> state.caption.get(context)
            else -> ""
        }
    }

    /**
     * Joins every token's visible text with no separator, so links and tooltips appear as plain
     * words: Normal "See " plus Link "rules" gives "See rules". The when has no else, so it
     * compiles only while these three are all of TextToken's kinds.
     */
    private fun RTEntity.Text.plainText(): String =
        tokens.joinToString("") { token ->
            when (token) {
                is TextToken.Normal -> token.text
                is TextToken.Link -> token.text
                is TextToken.Tooltip -> token.text
            }
        }

    /**
     * Does nothing for this row, and neither does onUnbind.
     */
    fun onBind() = Unit

    fun onUnbind() = Unit
}

/**
 * The Epoxy model of [RTTextWidget], written by hand in the shape Epoxy generates for a
 * programmatic view; it takes every setting its callers pass, of which the row uses the state,
 * the text appearance and the horizontal margin.
 */
class RTTextWidgetModel_ : EpoxyModel<RTTextWidget>() {
    /**
     * Null until acceptState is called. bind then leaves the view's text as it was.
     */
    private var acceptState: IViewObject? = null
    private var textStyle: Int? = null
    private var horizontalMargin = 0
    private var onBound: OnModelBoundListener<RTTextWidgetModel_, RTTextWidget>? = null
    private var onUnbound: OnModelUnboundListener<RTTextWidgetModel_, RTTextWidget>? = null

    fun acceptState(acceptState: IViewObject) = apply { onMutation(); this.acceptState = acceptState }
    fun viewObject(viewObject: IViewObject) = acceptState(viewObject)
    /**
     * Only the plain-text appearance of the config is kept.
     */
    fun config(config: RTTextRendererConfig) = textStyle(config.textAppearances.text)
    fun textStyle(textStyle: Int) = apply { onMutation(); this.textStyle = textStyle }
    fun horizontalMargin(horizontalMargin: Int) = apply { onMutation(); this.horizontalMargin = horizontalMargin }
    fun onBind(listener: OnModelBoundListener<RTTextWidgetModel_, RTTextWidget>) = apply { onBound = listener }
    fun onUnbind(listener: OnModelUnboundListener<RTTextWidgetModel_, RTTextWidget>) = apply { onUnbound = listener }

    /**
     * These setters drop their argument and return the model, so chains written for other
     * rich-text rows work here. Nothing they receive is stored or compared.
     */
    @Suppress("UNUSED_PARAMETER") fun onUrlClickListener(listener: (String, String?) -> Unit) = this
    @Suppress("UNUSED_PARAMETER") fun onShowRTContentListener(listener: (List<RTEntity>) -> Unit) = this
    @Suppress("UNUSED_PARAMETER") fun onImageClickListener(listener: (String) -> Unit) = this
    @Suppress("UNUSED_PARAMETER") fun onVideoThumbnailClickListener(listener: (String) -> Unit) = this
    @Suppress("UNUSED_PARAMETER") fun onGoToPositionClickListener(listener: (Int) -> Unit) = this
    @Suppress("UNUSED_PARAMETER") fun scrollPosition(scrollPosition: LiveData<Int>) = this
    @Suppress("UNUSED_PARAMETER") fun domainBaseUrl(url: String) = this
    @Suppress("UNUSED_PARAMETER") fun originBaseUrl(url: String) = this
    @Suppress("UNUSED_PARAMETER") fun isLastItem(isLastItem: Boolean) = this
    @Suppress("UNUSED_PARAMETER") fun isPrecededImmediatelyBySpoiler(isPreceded: Boolean) = this
    @Suppress("UNUSED_PARAMETER") fun isFollowedImmediatelyBySpoiler(isFollowed: Boolean) = this

    override fun id(key: CharSequence?): RTTextWidgetModel_ {
        super.id(key)
        return this
    }

    /**
     * The margin becomes start and end padding, and vertical padding is set to 0. The state and
     * style come next, then the bind listener, which always receives position 0.
     */
    override fun bind(view: RTTextWidget) {
        super.bind(view)
        view.setPaddingRelative(horizontalMargin, 0, horizontalMargin, 0)
        acceptState?.let { view.acceptState(it, textStyle) }
        onBound?.onModelBound(this, view, 0)
    }

    override fun unbind(view: RTTextWidget) {
        super.unbind(view)
        // Runs after Epoxy's own unbind, and only when a listener was set.
        onUnbound?.onModelUnbound(this, view)
    }

    override fun buildView(parent: ViewGroup): View =
        RTTextWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * Every row typed through the aliases below is really this class, so all of them share one
     * view type and one recycled pool.
     */
    override fun getViewType(): Int = RTTextWidgetModel_::class.java.hashCode()

    /**
     * textStyle counts for equality but not for hashCode. Listeners and discarded settings count
     * for neither.
     */
    override fun equals(other: Any?): Boolean =
        other is RTTextWidgetModel_ && super.equals(other) && acceptState == other.acceptState &&
            textStyle == other.textStyle && horizontalMargin == other.horizontalMargin

    /**
     * A null state contributes 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int = (super.hashCode() * 31 + acceptState.hashCode()) * 31 + horizontalMargin
}

/** The rows no stand-in article has share the plain text row. */
typealias RTSpoilerWidgetModel_ = RTTextWidgetModel_
/**
 * Being aliases, these are the same class, so such a model compares equal to a text model with the
 * same id, state, style and margin.
 */
typealias RTTableWidgetModel_ = RTTextWidgetModel_
typealias RTVideoWidgetModel_ = RTTextWidgetModel_
