package com.meldalor.superexpress.impl.fon.ui.widget.carouselitems

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload

/** An icon item of the carousel, with its text (the balance on the deposit item) beside it. */
class SuperexpressCarouselItemIconWidget(context: Context) : AppCompatTextView(context) {

    private var viewObject: SuperexpressCarouselItemIconVO? = null
    private var onItemClickListener: ((SuperexpressCarouselItemPayload) -> Unit)? = null

    init {
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        compoundDrawablePadding = padding / 2
        setOnClickListener { viewObject?.let { vo -> onItemClickListener?.invoke(vo.payload) } }
    }

    fun setViewObject(viewObject: SuperexpressCarouselItemIconVO) {
        this.viewObject = viewObject
    }

    fun setOnItemClickListener(listener: ((SuperexpressCarouselItemPayload) -> Unit)?) {
        onItemClickListener = listener
    }

    fun afterPropsSet() {
        val vo = viewObject ?: return
        setCompoundDrawablesRelativeWithIntrinsicBounds(vo.iconRes, 0, 0, 0)
        text = vo.text?.get(context).orEmpty()
        isActivated = vo.isHighlighted
        isEnabled = vo.isEnabled
    }
}
