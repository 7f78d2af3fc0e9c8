/*
 * Custom FrameLayout that inflates the support-button layout, fills its icon, title and
 * description from a SupportButtonVO, and reports taps with that object. Child views are looked up
 * once in init, so setViewObject can be called again without repeating the lookups. The tap
 * handler reads the listener field only when clicked, so the listener may be set before or after
 * binding.
 */
package com.meldalor.feature.contacts.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.feature.contacts.impl.R

internal class SupportButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val supportIv: ImageView
    private val supportTv: TextView
    private val supportDescriptionTv: TextView
    private val rootFl: FrameLayout

    private var itemClickListener: ((SupportButtonVO) -> Unit)? = null

    init {
        inflate(context, R.layout.v_support_button, this)
        supportIv = findViewById(R.id.support_iv)
        supportTv = findViewById(R.id.support_tv)
        supportDescriptionTv = findViewById(R.id.support_description_tv)
        rootFl = findViewById(R.id.support_button_root_fl)
    }

    fun setViewObject(viewObject: SupportButtonVO) {
        // Each bind replaces the earlier click handler, so a tap reports the most recently bound
        // object.
        setOnClickListener {
            itemClickListener?.invoke(viewObject)
        }
        viewObject.image.into(supportIv)
        supportTv.setText(viewObject.text)
        supportDescriptionTv.setTextOrMakeGone(viewObject.description)
    }

    fun setOnItemClickListener(itemClickListener: ((SupportButtonVO) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }
}
