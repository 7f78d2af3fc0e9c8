package com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.meldalor.R
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderVO
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderWidget
import com.meldalor.core.uikit.widgets.loader.StyledLoaderVO

/**
 * A list's loading placeholder: the favourite team's flag (when the client has favourite teams)
 * over the UI kit's sponsor loader (the styled loader with the sponsor's logo under it). A compact
 * one is as tall as its content; otherwise it fills the list.
 */
class SponsorLoadingWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val flagIv = ImageView(context)
    private val loader = SponsorLoaderWidget(context)
    private var viewObject: SponsorLoadingVO? = null

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(flagIv)
            addView(loader)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setViewObject(viewObject: SponsorLoadingVO) {
        this.viewObject = viewObject
    }

    fun afterPropsSet() {
        val vo = viewObject ?: return
        layoutParams?.let { params ->
            params.height = if (vo.isCompact) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = params
        }
        val flag = vo.flagLoaderVO?.flag
        flagIv.visibility = if (flag == null) GONE else VISIBLE
        flag?.into(flagIv)
        loader.setViewObject(
            SponsorLoaderVO(
                styledLoaderVO = StyledLoaderVO(styleResId = R.style.Widget_Betting_StyledLoaderWidget_Default),
                sponsorLogo = vo.sponsorLogo,
            )
        )
    }
}
