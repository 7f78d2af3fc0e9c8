/*
 * Renders one deposit offer row and reports taps on the row and on its end icon. Callers set the
 * two listeners and call viewObject() for each new state. Every binding assigns each view's state
 * in both branches, so a reused widget keeps nothing from a previous offer. Taps are sent to
 * whichever listener is current at tap time, with the object from the last binding.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.payments.impl.fon.R

class DepositOfferWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read when a tap happens, not when binding, so it can be set or replaced before or after
     * viewObject().
     */
    private var onEndIconClickListener: ((DepositOfferVO) -> Unit)? = null
    private var onItemClickListener: ((DepositOfferVO) -> Unit)? = null
    /**
     * Holds the last bound object; the click lambdas capture their own copy of it.
     */
    private var viewObject: DepositOfferVO? = null

    /**
     * Property initializers and init blocks run in source order, so this inflation must stay above
     * the findViewById fields or they would find no views.
     */
    init {
        inflate(context, R.layout.v_deposit_offer_v2, this)
    }

    private val container: View = findViewById(R.id.container)
    private val iconIv: ImageView = findViewById(R.id.icon_iv)
    private val titleTv: TextView = findViewById(R.id.title_tv)
    private val subtitleTv: TextView = findViewById(R.id.subtitle_tv)
    private val endIconIv: ImageView = findViewById(R.id.end_icon_iv)
    private val endIconFl: View = findViewById(R.id.end_icon_fl)

    /**
     * Binds the whole row from one object; call again whenever any field changes.
     */
    fun viewObject(viewObject: DepositOfferVO) {
        this.viewObject = viewObject

        // The row click is wired whatever isEnabled says; here enabled only changes the text
        // colour.
        setOnClickListener { onItemClickListener?.invoke(viewObject) }

        if (viewObject.isEnabled) {
            titleTv.setTextColorAttr(R.attr.color_grey_900_100)
            subtitleTv.setTextColorAttr(R.attr.color_grey_900_100)
        } else {
            titleTv.setTextColorAttr(R.attr.color_grey_500_100)
            subtitleTv.setTextColorAttr(R.attr.color_grey_500_100)
        }

        val endIcon = viewObject.endIcon
        if (endIcon != null) {
            endIcon.into(endIconIv)
            // Visibility is only assigned when it differs from the current state.
            if (!endIconFl.isVisible()) {
                endIconFl.visibility = View.VISIBLE
            }
        } else {
            // Clears any image left from an earlier binding, since the container is hidden but the
            // image view would still hold it.
            endIconIv.setImageDrawable(null)
            if (!endIconFl.isGone()) {
                endIconFl.visibility = View.GONE
            }
        }

        endIconFl.setOnClickListener { onEndIconClickListener?.invoke(viewObject) }

        titleTv.setText(viewObject.title)
        // The subtitle view is handled by setTextOrMakeGone because subTitle may be null.
        subtitleTv.setTextOrMakeGone(viewObject.subTitle)
        val icon = viewObject.icon
        if (icon != null) {
            icon.into(iconIv)
        } else {
            iconIv.setImageDrawable(null)
        }

        // Selected rows get the blue frame as both foreground and background; unselected rows drop
        // the foreground so the frame is not drawn over the content.
        if (viewObject.isSelected) {
            container.foreground = ContextCompat.getDrawable(context, R.drawable.bg_frame_rounded_8_f_blue)
            container.background = ContextCompat.getDrawable(context, R.drawable.bg_frame_rounded_8_f_blue)
        } else {
            container.foreground = null
            container.background =
                ContextCompat.getDrawable(context, R.drawable.bg_frame_rounded_4_f_500_a40_s_transparent)
        }
    }

    fun onItemClickListener(onItemClickListener: ((DepositOfferVO) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun onInfoClickListener(onEndIconClickListener: ((DepositOfferVO) -> Unit)?) {
        this.onEndIconClickListener = onEndIconClickListener
    }

}
