/*
 * Inflates a rounded message card and fills it from an InAppRewardingMessageVO. acceptState stores
 * the VO and sets the prize subtitle, time, title, full text, indicator animation and button area.
 * setOnUrlClickedListener reads that stored state when the button is clicked, so acceptState must
 * run before any click.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlTextOrMakeGone
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.ext.setTextOrMakeInvisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.commons.ui.widget.ConcentricCirclesWidget
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableNoInputAreaLayout
import com.meldalor.feature.inappmessaging.impl.R

class InAppRewardingMessageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay above the view fields, since Kotlin runs initialisers in source order and
     * findViewById needs the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.v_inapp_rewarding_message, this, true)
    }

    private val mainContainer: LinearLayout = findViewById(R.id.main_container)
    private val subtitleWithPrizeTv: TextView = findViewById(R.id.subtitle_prize_tv)
    /**
     * Kept so acceptState can restore the height after collapsing it to zero.
     */
    private val subtitleWithPrizeDefaultHeight: Int = subtitleWithPrizeTv.layoutParams.height
    private val titleTv: TextView = findViewById(R.id.title_tv)
    private val fullTextTv: TextView = findViewById(R.id.full_text_tv)
    private val circleIndicator: ConcentricCirclesWidget = findViewById(R.id.circle_indicator)
    private val timeTv: TextView = findViewById(R.id.time_tv)
    private val submitLayout: SubmittableNoInputAreaLayout = findViewById(R.id.submittable_et_layout)

    /**
     * Read by the click handler, so a click before the first acceptState throws.
     */
    private lateinit var state: InAppRewardingMessageVO

    init {
        mainContainer.clipToOutline = true
        // Rounds the container's corners by 4 dp, using its current size each time the outline is
        // requested.
        mainContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, dip(4).toFloat())
            }
        }
    }

    fun acceptState(state: InAppRewardingMessageVO) {
        this.state = state

        // Example: nominal "500" and symbol "$" give "500 $"; without a nominal, only
        // emptyStringVO's text is used.
        val priceWithCurrency = state.prizeNominal?.get(context)
            ?.let { it + " " + (state.currencySymbol?.get(context) ?: emptyStringVO().get(context)) }
            ?: emptyStringVO().get(context)

        // Null when subtitle is null, even if a prize exists; otherwise, e.g., "Win " followed by
        // "500 $".
        val titleText = state.subtitle
            ?.get(context)
            ?.let { "$it " }
            ?.let { it + priceWithCurrency }

        subtitleWithPrizeTv.setTextOrMakeInvisible(titleText)
        // Collapses the hidden line's space; the else branch restores it for repeated acceptState
        // calls.
        if (titleText.isNullOrBlank()) {
            subtitleWithPrizeTv.layoutParams.height = 0
        } else {
            subtitleWithPrizeTv.layoutParams.height = subtitleWithPrizeDefaultHeight
        }

        timeTv.setText(state.timeFormatted)
        titleTv.setTextOrMakeGone(state.title)
        fullTextTv.setHtmlTextOrMakeGone(state.fullText)

        if (!circleIndicator.isVisible) {
            circleIndicator.visibility = View.VISIBLE
        }
        circleIndicator.setCircleColor(
            IColorVO.Attribute(R.attr.color_accent_key_100).get(context)
        )

        // Animates only while unread.
        circleIndicator.setAnimationEnabled(!state.isRead)

        val buttonUrl = state.buttonUrl
        // Without a URL, the button area is hidden and the caption is ignored.
        if (buttonUrl == null) {
            if (!submitLayout.isGone) {
                submitLayout.visibility = View.GONE
            }
        } else {
            val buttonCaption = state.buttonCaption?.get(context)
            submitLayout.requireButton().update(buttonCaption, null, 0)
            if (!submitLayout.isVisible) {
                submitLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The URL is read at click time, so later states change the target; a null listener or null
     * URL makes clicks do nothing.
     */
    fun setOnUrlClickedListener(listener: ((String) -> Unit)?) {
        submitLayout.requireButton().setOnClickListener {
            state.buttonUrl?.let { url ->
                listener?.invoke(url)
            }
        }
    }

}
