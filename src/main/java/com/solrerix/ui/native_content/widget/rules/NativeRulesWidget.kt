/*
 * Renders a rules block: caption, summary and text as HTML, link rows under summary and text, and
 * one spoiler per rule with a divider after the last. Callers set the view object and listeners,
 * then call afterPropsSet, which rebuilds every child list. A spoiler link with a non-blank part
 * after "/rules/" is handled here: the matching spoiler is expanded if needed, and the item's y
 * offset goes to the rule link listener. Other URLs go to the general link listener.
 */
package com.solrerix.ui.native_content.widget.rules

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.native_content.widget.R
import com.solrerix.ui.native_content.widget.databinding.VNativeRulesBinding
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget

class NativeRulesWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Gets URLs of ordinary links; the HTML text handlers read it at click time, but child link
     * rows get a copy when they are built.
     */
    private var onLinkClickListener: ((String) -> Unit)? = null
    /**
     * Gets the vertical pixel offset of the rule item a "/rules/" link points to.
     */
    private var onRuleLinkClickListener: ((Int) -> Unit)? = null

    private var viewObject: NativeRulesVO? = null

    private val binding: VNativeRulesBinding = VNativeRulesBinding.inflate(LayoutInflater.from(context), this)

    fun setViewObject(viewObject: NativeRulesVO) {
        this.viewObject = viewObject
    }

    fun setOnLinkClickListener(onLinkClickListener: ((String) -> Unit)? = null) {
        this.onLinkClickListener = onLinkClickListener
    }

    fun setOnRuleLinkClickListener(onRuleLinkClickListener: ((Int) -> Unit)? = null) {
        this.onRuleLinkClickListener = onRuleLinkClickListener
    }

    fun afterPropsSet() {
        val vo = viewObject ?: return
        binding.rulesTitleTv.setTextOrMakeGone(vo.caption)
        binding.rulesSummaryTv.setHtmlText(vo.summary, { url -> onLinkClickListener?.invoke(url) })
        // Visibility follows whether summary is null, and is only reassigned when it would change.
        if (vo.summary != null) {
            if (!binding.rulesSummaryTv.isVisible) binding.rulesSummaryTv.visibility = View.VISIBLE
        } else {
            if (!binding.rulesSummaryTv.isGone) binding.rulesSummaryTv.visibility = View.GONE
        }
        binding.rulesTextTv.setHtmlText(vo.text, { url -> onLinkClickListener?.invoke(url) })
        if (vo.text != null) {
            if (!binding.rulesTextTv.isVisible) binding.rulesTextTv.visibility = View.VISIBLE
        } else {
            if (!binding.rulesTextTv.isGone) binding.rulesTextTv.visibility = View.GONE
        }
        // Clearing first lets afterPropsSet run again without stacking duplicate rows; the same
        // holds for the two containers below.
        binding.rulesSummaryLinksLl.removeAllViews()
        vo.summaryLinks.forEach { linkVo ->
            NativeRulesTextWidget(context).apply {
                setViewObject(linkVo)
                // Passes the listener value held now, so a listener set after afterPropsSet does
                // not reach these rows until it runs again.
                setOnLinkClickListener(this@NativeRulesWidget.onLinkClickListener)
                afterPropsSet()
            }.let(binding.rulesSummaryLinksLl::addView)
        }
        binding.rulesTextLinksLl.removeAllViews()
        vo.textLinks.forEach { linkVo ->
            NativeRulesTextWidget(context).apply {
                setViewObject(linkVo)
                setOnLinkClickListener(this@NativeRulesWidget.onLinkClickListener)
                afterPropsSet()
            }.let(binding.rulesTextLinksLl::addView)
        }
        binding.rulesContentContainerLl.removeAllViews()
        vo.rules.forEachIndexed { index, spoilerVo ->
            NativeRulesSpoilerWidget(context).apply {
                setViewObject(spoilerVo)
                setOnLinkClickListener { url ->
                    // Links to "/rules/<spoiler>.<item>" scroll to that item, expanding its spoiler first.
                    val anchor = url.substringAfter("/rules/", "").removeSuffix(".").takeIf { it.isNotBlank() }
                    if (anchor != null) {
                        // The text before the first dot, "3" in the example, picks the spoiler;
                        // the whole anchor picks the item.
                        val spoilerSortOrder = anchor.substringBefore(".")
                        // The type check skips the divider; if several spoilers share a sort
                        // order, the first one wins.
                        val spoiler = binding.rulesContentContainerLl.children.firstOrNull {
                            it is NativeRulesSpoilerWidget && it.viewObject?.sortOrder == spoilerSortOrder
                        } as? NativeRulesSpoilerWidget
                        val content = spoiler?.findViewById<LinearLayout>(R.id.content_container_ll)
                        val link = content?.children?.firstOrNull {
                            it is NativeRulesTextWidget && it.viewObject?.sortOrder == anchor
                        }
                        // If the spoiler, its content container or the item is not found, the
                        // click is dropped rather than sent to the general listener.
                        if (spoiler != null && content != null && link != null) {
                            if (spoiler.isExpanded) {
                                // Sums the tops of container, spoiler, content and item, each
                                // relative to its parent.
                                this@NativeRulesWidget.onRuleLinkClickListener?.invoke(binding.rulesContentContainerLl.top + spoiler.top + content.top + link.top)
                            } else {
                                // Clicking the header expands the spoiler; the offset is read 200
                                // ms later so that it reflects the expanded layout.
                                spoiler.findViewById<LinearLayout>(R.id.spoiler_container_ll)?.performClick()
                                link.postDelayed({
                                    this@NativeRulesWidget.onRuleLinkClickListener?.invoke(binding.rulesContentContainerLl.top + spoiler.top + content.top + link.top)
                                }, 200)
                            }
                        }
                    } else {
                        this@NativeRulesWidget.onLinkClickListener?.invoke(url)
                    }
                }
                afterPropsSet()
            }.let(binding.rulesContentContainerLl::addView)
            // Only the last spoiler gets a divider; with three rules its id is
            // "DividerVO_Spoiler_2", and an empty list adds none.
            if (index == vo.rules.lastIndex) {
                DividerWidget(context).apply {
                    acceptState(
                        DividerVO.Horizontal(
                            id = "DividerVO_Spoiler_$index",
                            color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                            height = ISizeVO.Dip(1),
                        )
                    )
                }.let(binding.rulesContentContainerLl::addView)
            }
        }
    }
}
