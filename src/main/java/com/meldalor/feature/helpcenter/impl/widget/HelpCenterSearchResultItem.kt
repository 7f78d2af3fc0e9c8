/*
 * Shows one help-center search hit as a caption plus an optional body, with the matched parts
 * highlighted. acceptState turns the hit's fragments into styled text: caption fragments go into
 * the caption, all other named fields are joined into the body, and appendText adds a highlight
 * for each marker. The click handler set by setOnPostClickListener reads whatever state was
 * accepted last. acceptState must run before the first click, because state has no value until
 * then.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterSearchResultItemVO
import com.meldalor.feature.helpcenter.impl.R

internal class HelpCenterSearchResultItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val captionTv: TextView
    private val fragmentTv: TextView
    /**
     * A single highlight template built from the theme accent attribute; appendText makes a
     * separate wrapped copy of it for each marker.
     */
    private val backgroundColorSpan = BackgroundColorSpan(IColorVO.Attribute(R.attr.color_accent_key_10).get(context))

    /**
     * Reading this before acceptState has stored a value throws, so a click that comes before the
     * first acceptState fails.
     */
    private lateinit var state: HelpCenterSearchResultItemVO

    init {
        inflate(context, R.layout.v_help_center_search_result_item, this)
        captionTv = findViewById(R.id.caption_tv)
        fragmentTv = findViewById(R.id.fragment_tv)
    }

    fun acceptState(state: HelpCenterSearchResultItemVO) {
        updateFragments(state)
        this.state = state
    }

    fun setOnPostClickListener(listener: (String, List<String>) -> Unit) {
        setOnClickListener {
            // The state is read when the click happens, so after the view is rebound the listener
            // reports the current item's id and route.
            listener(state.id, state.routeFromRoot)
        }
    }

    private fun updateFragments(state: HelpCenterSearchResultItemVO) {
        val captionSpannable = SpannableStringBuilder()
        val textSpannable = SpannableStringBuilder()
        // Null fragments leave both builders empty; fragments whose field is null are skipped
        // entirely.
        state.fragments?.forEach { fragment ->
            if (fragment.field == "caption")
                appendText(captionSpannable, fragment.fragment, fragment.markers, backgroundColorSpan)
            else if (fragment.field != null) {
                appendText(textSpannable, fragment.fragment, fragment.markers, backgroundColorSpan)
            }
        }
        // With no caption fragment the plain caption is shown without highlights.
        if (captionSpannable.isEmpty()) {
            captionTv.setText(state.caption)
        } else {
            captionTv.setText(captionSpannable)
        }
        // When no body fragment exists the body view is hidden, so a recycled view does not keep
        // showing an earlier item's text.
        if (textSpannable.isEmpty()) {
            if (!fragmentTv.isGone) {
                fragmentTv.visibility = View.GONE
            }
        } else {
            fragmentTv.setText(textSpannable)
            if (!fragmentTv.isVisible) {
                fragmentTv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fragments in the same builder are separated by a newline, and marker offsets count from the
     * start of their own fragment; for example, if the builder holds "ab", a newline is added, so
     * startIndex is 3 and the marker (0,2) covers positions 3 to 5.
     */
    private fun appendText(spannable: SpannableStringBuilder, text: String, markers: List<Pair<Int, Int>>, markerSpan: Any) {
        if (spannable.isNotEmpty()) {
            spannable.append('\n')
        }
        val startIndex = spannable.length
        spannable.append(text)
        markers.forEach { (first, second) ->
            // A span object can be attached only once, so each marker gets its own wrapper
            val span = (markerSpan as? CharacterStyle)?.let { CharacterStyle.wrap(it) } ?: markerSpan
            // The marker's end is inclusive, hence the +1 to get the exclusive end that setSpan
            // expects.
            spannable.setSpan(span, startIndex + first, startIndex + second + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
