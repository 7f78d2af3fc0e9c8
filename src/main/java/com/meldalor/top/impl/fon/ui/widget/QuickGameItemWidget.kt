/*
 * Renders one quick game tile: an icon and a title from the inflated layout, on a rounded
 * background tinted by the view object's color. Callers set the view object and the listener, then
 * call afterPropsSet, which binds them all at once. It throws if no view object was set, since
 * that field is lateinit.
 */
package com.meldalor.top.impl.fon.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.quickgames.api.domain.usecase.models.TopQuickGamesType
import com.meldalor.top.impl.fon.R

class QuickGameItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconIv: ImageView
    private val titleTv: TextView

    private lateinit var viewObject: QuickGameItemVO
    /**
     * Receives only the game type, not the whole view object, so handlers cannot read the tile's
     * title or color.
     */
    private var listener: ((TopQuickGamesType) -> Unit)? = null

    init {
        inflate(context, R.layout.v_quick_game_item, this)
        iconIv = findViewById(R.id.icon_iv)
        titleTv = findViewById(R.id.title_tv)
    }

    fun setViewObject(viewObject: QuickGameItemVO) {
        this.viewObject = viewObject
    }

    fun setQuickGameItemClickListener(listener: ((TopQuickGamesType) -> Unit)?) {
        this.listener = listener
    }

    fun afterPropsSet() {
        // Clicks land on the whole tile, not on a child view. The listener is read at click time,
        // so a null one makes clicks do nothing.
        setOnClickListener { listener?.invoke(viewObject.type) }
        background = createBackground(viewObject.colorVo)
        titleTv.setText(viewObject.title)
        // A null id clears the image view, so no earlier icon stays shown.
        viewObject.iconResId?.let { iconIv.setImageResource(it) } ?: iconIv.setImageDrawable(null)
    }

    /**
     * Builds a new drawable on each bind, so rebinding with a different color does not change a
     * drawable shared with earlier binds. The color is resolved through this view's context, and
     * the corners use dip(4).
     */
    private fun createBackground(colorVo: IColorVO): Drawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = dip(4).toFloat()
        drawable.setColor(colorVo.get(context))
        return drawable
    }
}
