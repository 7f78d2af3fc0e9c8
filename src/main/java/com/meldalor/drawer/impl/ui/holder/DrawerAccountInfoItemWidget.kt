/*
 * Shows an account detail row with a title, info text and an optional copy icon. setViewObject
 * must be called before afterPropsSet, because viewObject is lateinit and afterPropsSet reads it.
 * afterPropsSet binds the texts, shows the copy icon only for clickable items, and installs or
 * removes the root click handler.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R

class DrawerAccountInfoItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: ((String) -> Unit)? = null
    private lateinit var viewObject: DrawerAccountInfoItemVO

    init {
        // Inflation must happen before the findViewById properties that follow are initialized.
        inflate(context, R.layout.v_drawer_account_info_item, this)
        setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)
    }

    private val titleTv: TextView = findViewById(R.id.title_tv)
    private val infoTv: TextView = findViewById(R.id.info_tv)
    private val copyIv: ImageView = findViewById(R.id.copy_iv)

    fun setViewObject(viewObject: DrawerAccountInfoItemVO) {
        this.viewObject = viewObject
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        this.listener = listener
    }

    fun afterPropsSet() {
        titleTv.setText(viewObject.title)
        infoTv.setTextOrMakeGone(viewObject.info)
        if (viewObject.isClickable) {
            // Visibility is written only when it actually changes.
            if (!copyIv.isVisible()) {
                copyIv.visibility = View.VISIBLE
            }
        } else if (!copyIv.isGone()) {
            copyIv.visibility = View.GONE
        }
        if (viewObject.isClickable) {
            // The info text is resolved against the context at click time, so the listener
            // receives a plain string.
            setOnClickListener { listener?.invoke(viewObject.info.get(context)) }
        } else {
            // Clears any handler left from an earlier clickable binding.
            setOnClickListener(null)
        }
    }
}
