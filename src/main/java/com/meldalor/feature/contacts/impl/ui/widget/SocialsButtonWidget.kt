/*
 * Custom FrameLayout that inflates a one-image button, draws a SocialsButtonVO's image and reports
 * taps with that object. The tap handler reads the listener field only when clicked, so the
 * listener may be set before or after binding.
 */
package com.meldalor.feature.contacts.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.meldalor.feature.contacts.impl.R

internal class SocialsButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val socialsIv: ImageView

    private var itemClickListener: ((SocialsButtonVO) -> Unit)? = null

    init {
        inflate(context, R.layout.v_socials_button, this)
        socialsIv = findViewById(R.id.socials_iv)
    }

    fun setViewObject(viewObject: SocialsButtonVO) {
        // Each bind replaces the earlier click handler, so a tap reports the most recently bound
        // object.
        setOnClickListener {
            itemClickListener?.invoke(viewObject)
        }
        viewObject.image.into(socialsIv)
    }

    fun setOnItemClickListener(itemClickListener: ((SocialsButtonVO) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }
}
