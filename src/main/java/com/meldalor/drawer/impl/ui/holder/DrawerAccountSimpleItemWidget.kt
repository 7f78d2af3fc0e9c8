/*
 * A row view whose title, subtitle and description views are inflated once and filled again on
 * each bind: the owner sets the click listener and the view object first, then calls
 * afterPropsSet, which reads both.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R

/**
 * A plain row of the account menu: its title, an optional subtitle and description. A click passes
 * the bound row to the listener.
 */
class DrawerAccountSimpleItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onItemClickListener: ((DrawerAccountSimpleItemVO) -> Unit)? = null

    /**
     * lateinit: afterPropsSet reads it and so does each click, so it must be set before
     * afterPropsSet runs or that call throws.
     */
    lateinit var viewObject: DrawerAccountSimpleItemVO

    private val titleTv: TextView
    private val subTitleTv: TextView
    private val descriptionTv: TextView

    init {
        inflate(context, R.layout.v_drawer_account_simple_item, this)
        setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)
        titleTv = findViewById(R.id.title_tv)
        subTitleTv = findViewById(R.id.subtitle_tv)
        descriptionTv = findViewById(R.id.description_tv)
    }

    fun afterPropsSet() {
        // The lambda reads the listener and the view object at click time, so a listener cleared
        // to null after binding makes clicks do nothing.
        setOnClickListener { onItemClickListener?.invoke(viewObject) }
        titleTv.setText(viewObject.title)
        subTitleTv.setTextOrMakeGone(viewObject.subTitle)
        descriptionTv.setTextOrMakeGone(viewObject.description)
    }
}
