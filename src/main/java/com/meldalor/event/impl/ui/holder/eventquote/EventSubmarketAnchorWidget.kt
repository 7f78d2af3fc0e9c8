/*
 * Draws a small pill-shaped label for a submarket anchor, with text and colors that switch between
 * a normal look and an active look. Theme colors are resolved once at construction. The init block
 * builds a centered text child over a rounded background. Callers must pass an object through
 * viewObject before calling render or letting a click fire, because both read the lateinit
 * property.
 */
package com.meldalor.event.impl.ui.holder.eventquote

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import androidx.core.widget.TextViewCompat

import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.event.commons.ui.vo.eventquote.EventSubmarketAnchorVO
import com.meldalor.event.impl.R
import com.google.android.material.textview.MaterialTextView

internal class EventSubmarketAnchorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set only through viewObject(); reading it before then throws
     * UninitializedPropertyAccessException, which render() and the click lambda would both hit.
     */
    private lateinit var viewObject: EventSubmarketAnchorVO

    private var isActive = false

    /**
     * These colors are read from theme attributes once per widget and kept in vals, so a theme
     * change after construction is not picked up.
     */
    private val activeTextColor = IColorVO.Attribute(R.attr.color_bg_button_content_100).get(context)
    private val normalTextColor = IColorVO.Attribute(R.attr.color_grey_900_60).get(context)

    private val activeBgColor = IColorVO.Attribute(R.attr.color_grey_700_100).get(context)
    private val normalBgColor = IColorVO.Attribute(R.attr.color_grey_500_20).get(context)

    private val textView: MaterialTextView
    private val roundedBg: GradientDrawable

    init {
        textView = MaterialTextView(context).apply {
            TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Bold_10)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        roundedBg = GradientDrawable().apply {
            // A corner radius of 2 dp, converted to pixels for the drawable.
            cornerRadius = dip(2).toFloat()
            setColor(normalBgColor)
        }
        setPadding(dip(4), dip(3), dip(4), dip(3))
        background = roundedBg
        textView.setTextColor(normalTextColor)
        textView.includeFontPadding = false
        addView(textView)
    }

    fun viewObject(viewObject: EventSubmarketAnchorVO) {
        this.viewObject = viewObject
    }

    fun setOnItemClickListener(listener: (EventSubmarketAnchorVO) -> Unit) {
        // The lambda reads viewObject at click time, so it reports whatever object was set last,
        // not the one present when the listener was attached.
        setOnClickListener {
            listener(viewObject)
        }
    }

    /**
     * Recolors the existing background drawable in place instead of replacing it, then copies the
     * object's name and active flag.
     */
    fun render() {
        if (viewObject.isActive) {
            textView.setTextColor(activeTextColor)
            roundedBg.setColor(activeBgColor)
        } else {
            textView.setTextColor(normalTextColor)
            roundedBg.setColor(normalBgColor)
        }
        textView.setText(viewObject.name)
        isActive = viewObject.isActive
    }
}
