/*
 * A vertical LinearLayout that inflates its header and banners pager into itself and shows a
 * BonusBannersVO through setViewObject. The pager's click handler is set once in init and reads
 * the listener field only when a click happens. Because of that, setOnBonusBannerClickListener can
 * replace or clear the listener at any time without touching the pager.
 */
package com.solrerix.ui.bonuses.widget.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.solrerix.ui.bonuses.widget.databinding.VBonusBannersBinding
import com.solrerix.ui.core.common.ext.setText

/**
 * A group of bonus banners under its header, in the loyalty banners pager. A tap on a banner
 * reports its id and link.
 */
class BonusBannersWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: VBonusBannersBinding

    /**
     * Null until set; a banner tap then does nothing.
     */
    private var onBonusBannerClickListener: ((String, String) -> Unit)? = null

    init {
        orientation = VERTICAL
        binding = VBonusBannersBinding.inflate(LayoutInflater.from(context), this)
        // Of the four values the pager passes on a click, only the first (the id) and the third
        // (the url) are handed on. The second callback gets an empty body.
        binding.bannersWidget.init(
            { id, _, url, _ -> onBonusBannerClickListener?.invoke(id, url) },
            { },
        )
    }

    fun setAppMetaInfo(appMetaInfo: IAppMetaInfo) {
        binding.bannersWidget.setAppMetaInfo(appMetaInfo)
    }

    fun setViewObject(viewObject: BonusBannersVO) {
        binding.titleTv.setText(viewObject.header)
        binding.bannersWidget.acceptBannersState(viewObject.banners)
    }

    fun setOnBonusBannerClickListener(listener: ((String, String) -> Unit)?) {
        onBonusBannerClickListener = listener
    }
}
