/*
 * A drawer row showing an identification status with a fixed title, a status line whose color can
 * be overridden, and a proceed button. setViewObject must be called before afterPropsSet, because
 * afterPropsSet reads the lateinit viewObject and throws UninitializedPropertyAccessException if
 * it was never set. Both click handlers read their listener fields when tapped, so the listener
 * setters may be called before or after afterPropsSet.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R

internal class DrawerIdentStatusWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var buttonListener: (() -> Unit)? = null
    private var itemListener: (() -> Unit)? = null

    private val titleTv: TextView
    private val statusTv: TextView
    private val proceedBtn: TextView
    /**
     * Captured in init before any custom color is applied, so later binds can restore the layout's
     * original colors.
     */
    private val defaultStatusColors: ColorStateList

    private lateinit var viewObject: DrawerIdentStatusVO

    init {
        inflate(context, R.layout.v_drawer_ident_status, this)
        setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)

        // find views
        titleTv = findViewById(R.id.title_tv)
        statusTv = findViewById(R.id.status_tv)
        proceedBtn = findViewById(R.id.proceed_btn)
        defaultStatusColors = statusTv.textColors
    }

    /**
     * Only stores the state; nothing is shown until afterPropsSet runs.
     */
    fun setViewObject(viewObject: DrawerIdentStatusVO) {
        this.viewObject = viewObject
    }

    fun setOnItemClickListener(listener: (() -> Unit)?) {
        itemListener = listener
    }

    fun setOnButtonClickListener(listener: (() -> Unit)?) {
        buttonListener = listener
    }

    /**
     * Attaches click listeners and binds data in one pass; calling it again replaces the earlier
     * listeners and rebinds from the current viewObject.
     */
    fun afterPropsSet() {
        // setup listeners
        setOnClickListener { itemListener?.invoke() }
        proceedBtn.setOnClickListener { buttonListener?.invoke() }

        // bind data
        titleTv.setText(R.string.ident_status_title_2)
        statusTv.setTextOrMakeGone(viewObject.status)
        // A null color restores the status view's default text color.
        val statusColor = viewObject.statusColor
        if (statusColor != null) statusTv.setTextColor(statusColor) else statusTv.setTextColor(defaultStatusColors)
        proceedBtn.setTextOrMakeGone(viewObject.buttonText)
    }
}
