package com.meldalor.superexpress.impl.fon.ui.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** The draw's header: number, end of betting, jackpot, pool; a tap opens the rules' page. */
class SuperexpressHeaderWidget(context: Context) : LinearLayout(context) {

    private val titleTv = TextView(context)
    private val endTimeTv = TextView(context)
    private val jackpotTv = TextView(context)
    private val poolTv = TextView(context)
    private var viewObject: SuperexpressHeaderVO? = null
    private var onInfoClickListener: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        listOf(titleTv, endTimeTv, jackpotTv, poolTv).forEach(::addView)
        setOnClickListener { viewObject?.infoUrl?.let { url -> onInfoClickListener?.invoke(url) } }
    }

    fun setViewObject(viewObject: SuperexpressHeaderVO) {
        this.viewObject = viewObject
    }

    fun setOnInfoClickListener(listener: ((String) -> Unit)?) {
        onInfoClickListener = listener
    }

    fun afterPropsSet() {
        val vo = viewObject ?: return
        titleTv.text = vo.title[context]
        endTimeTv.text = vo.endTime[context]
        jackpotTv.text = vo.jackpot[context]
        poolTv.text = vo.poolSum[context]
        isClickable = vo.infoUrl != null
    }
}
