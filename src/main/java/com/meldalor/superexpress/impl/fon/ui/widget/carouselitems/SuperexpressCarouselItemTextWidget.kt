package com.meldalor.superexpress.impl.fon.ui.widget.carouselitems

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload

/** An auto-pick item of the carousel: its text, selected and enabled as the view object says. */
class SuperexpressCarouselItemTextWidget(context: Context) : AppCompatTextView(context) {

    private var viewObject: SuperexpressCarouselItemTextVO? = null
    private var onItemClickListener: ((SuperexpressCarouselItemPayload.AutoSelect) -> Unit)? = null

    init {
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        setOnClickListener { viewObject?.let { vo -> onItemClickListener?.invoke(vo.payload) } }
    }

    fun setViewObject(viewObject: SuperexpressCarouselItemTextVO) {
        this.viewObject = viewObject
    }

    fun setOnItemClickListener(listener: ((SuperexpressCarouselItemPayload.AutoSelect) -> Unit)?) {
        onItemClickListener = listener
    }

    fun afterPropsSet() {
        val vo = viewObject ?: return
        text = vo.text[context]
        isSelected = vo.isSelected
        isEnabled = vo.isEnabled
    }
}
