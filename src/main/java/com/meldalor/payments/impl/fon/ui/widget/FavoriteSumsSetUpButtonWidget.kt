/*
 * Wraps a single text button that lets the user set up favourite sums. Binding only wires the
 * button's click to the current listener and reads nothing from the view object. The listener is
 * looked up when the button is tapped, so its order against setViewObject does not matter.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.payments.impl.fon.R

class FavoriteSumsSetUpButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Takes no argument, since the button carries no item data.
     */
    private var onItemClickListener: (() -> Unit)? = null

    init {
        // Must stay above the button field, which is looked up right after inflation.
        inflate(context, R.layout.v_favorite_sums_setup_button, this)
    }

    private val button: TextView = findViewById(R.id.button)

    fun setViewObject(viewObject: FavoriteSumsSetUpButtonVO) {
        button.setOnClickListener { onItemClickListener?.invoke() }
    }

    fun setOnItemClickListener(onItemClickListener: (() -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Rounded rectangle with a fill and an optional 1 dp stroke; radius defaults to 4 dp.
     */
    private fun createBackground(
        context: Context,
        fillColor: IColorVO,
        strokeColor: IColorVO? = null,
        cornerRadius: Float = context.dip(4).toFloat()
    ): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(fillColor.get(context))
        if (strokeColor != null) {
            drawable.setStroke(context.dip(1), strokeColor.get(context))
        }
        drawable.cornerRadius = cornerRadius
        return drawable
    }

}
